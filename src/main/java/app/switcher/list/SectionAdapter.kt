package app.switcher.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableResources
import app.resources.LayoutIds
import app.resources.SwitcherIds
import app.switcher.decoration.DividerDecoration
import com.valmeza.android.appswitcher.models.SwitcherAppModel

/**
 * The outer list holds sections. Each inner list is shown by a nested AppListAdapter with the same
 * tint and listener.
 */
internal class SectionAdapter(
        var appList:ArrayList<ArrayList<SwitcherAppModel>>,
        private val tintColor: Int,
        private val listener: OnAppClickListener) : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {


    /**
     * View holder for one section
     */
    inner class SectionViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val recyclerView = itemView.findViewById<View>(SwitcherIds.appListHolderRecycler) as RecyclerView
        val titleView = itemView.findViewById<View>(SwitcherIds.recyclerTitle) as TextView
    }


    /**
     * Bind view on section's item
     */
    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {

        //set title if available
        holder.titleView.text = ""
        holder.titleView.visibility = View.GONE
        var items = appList[position]
        try {
            // A leading header becomes the section title and is left out of the items given to
            // the nested list, so it doesn't show it as a row. An empty section or a null isHeader
            // throws, is caught, and leaves no title.
            if(appList[position][0].isHeader!!){
                holder.titleView.text = appList[position][0].appName.toString()
                holder.titleView.visibility = View.VISIBLE
                items = ArrayList(appList[position].subList(1, appList[position].size))
            }
        } catch (e: Exception) {
            // section without a title
        }

        //set the apps as a nested list under each section
        holder.recyclerView.apply {

            if (this.itemDecorationCount == 0) {
                this.addItemDecoration(DividerDecoration(this.context,DrawableResources.switcher_bg_diver))
            }
            // The nested adapter gets the section's items without the header.
            this.adapter = AppListAdapter(items,this.context,tintColor,listener)
        }

    }

    override fun getItemCount(): Int {
        return appList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.item_switcher_recycler, parent, false))
    }

}
