/*
 * Shows a list of AppModel rows in a RecyclerView and passes row clicks to a listener.
 * getItemViewType turns each model's nullable Boolean flags into one of seven view-type codes, and
 * onCreateViewHolder inflates the matching layout. ViewHolder looks up every optional view by id,
 * so onBindViewHolder fills only the views that the chosen layout actually contains. appList and
 * listener are public vars that the click handler reads at click time, so replacing either one
 * changes later clicks, but rows on screen are not redrawn without a notify call.
 */
package com.valmeza.android.utils.login

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPSwitch

class AppListAdapter(
    var appList: ArrayList<AppModel>,
    var listener: OnItemSelectListener?
) :
    RecyclerView.Adapter<AppListAdapter.ViewHolder>() {

    /**
     * Click listener interface to communicate between this component and parent
     */
    interface OnItemSelectListener {
        fun onItemSelected(app: AppModel)
    }

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. They must stay distinct,
     * and any code that onCreateViewHolder does not match falls through to the app_list_item
     * layout.
     */
    private val isViewType = 1
    private val subMenuSwitchEnable = 2
    private val subMenuSwitchDisable = 3
    private val isDivider = 4
    private val isHeader = 5
    private val seprateMenu = 6
    private val default_ = 7

    override fun getItemCount() = appList.size

    /**
     * Flags are tested in a fixed priority order and only an explicit true counts, so null acts
     * like false. For example, isSubMenu=true with isSwitchEnable=null gives subMenuSwitchDisable
     * (3) even if isHeader is also true.
     */
    override fun getItemViewType(position: Int): Int {
        val model = appList[position]
        if (model.isSubMenu == true) {
            return if (model.isSwitchEnable == true) {
                subMenuSwitchEnable
            } else {
                subMenuSwitchDisable
            }
        }
        else if (model.isDivider == true) {
            return isDivider
        }
        else if (model.isHeader == true) {
            return isHeader
        }
        else if (model.seprateMenu == true) {
            return seprateMenu
        }
        else if (model.isViewType == true) {
            return isViewType
        }
        return default_
    }

    /**
     * Every view reference is nullable because layouts differ, and the ?. calls skip any view
     * missing from the inflated layout.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = appList[position]
        viewHolder.txtView?.setText(model.appName)
        // textColor is used directly as a color value. When it is null or -1, HEADER_TEXT_COLOR is
        // used instead, so textColor=-1 and textColor=null both give the header color.
        viewHolder.txtView?.setTextColor(
            model.textColor?.let { if (model.textColor != -1) it else RSPStyle.getColor(RSPColor.HEADER_TEXT_COLOR) }
                ?: RSPStyle.getColor(
                    RSPColor.HEADER_TEXT_COLOR
                )
        )
        if (viewHolder.subTextView != null) {
            viewHolder.subTextView?.setText(model.subMenuText)
        }

        viewHolder.navView?.apply {
            // The navigation arrow is visible only when enableClick is exactly true. The same flag
            // drives the switch state set further below.
            visibility = if (model.enableClick == true) View.VISIBLE else View.GONE
            if (model.appId == 23) rotation = 90f
        }

        viewHolder.iconView?.apply {
            // appIcon and tintColor are resource ids that ContextCompat resolves, unlike
            // textColor. If appIcon is null or -1, the ImageView is left as the layout or a
            // previous bind set it.
            model.appIcon?.let { icon ->
                if (icon != -1) {
                    this.setImageDrawable(ContextCompat.getDrawable(context, icon))

                    // the tint only applies when an icon was set
                    model.tintColor?.let { color ->
                        if (color != -1) {
                            setColorFilter(
                                ContextCompat.getColor(context, color),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    }
                }
            }
        }

        viewHolder.switch?.setChecked(model.enableClick == true)

        viewHolder.badgeTextView?.apply {
            // A count of zero or below hides the badge, so 0 or -3 gives GONE. A count of 5 shows
            // the text "5".
            if (model.badgeCount <= 0) {
                text = "0"
                visibility = View.GONE
            } else {
                text = "${model.badgeCount}"
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The default_ code and any unknown code use app_list_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            isViewType -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.app_list_view_type_item, parent, false)
                ViewHolder(view)
            }
            subMenuSwitchEnable -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.app_list_switch_item, parent, false)
                ViewHolder(view)
            }
            subMenuSwitchDisable -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_navigation_item, parent, false)
                ViewHolder(view)
            }
            isDivider -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.app_list_section_seperator, parent, false)
                ViewHolder(view)
            }
            isHeader -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.app_list_header, parent, false)
                ViewHolder(view)
            }
            seprateMenu -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.app_list_submenu_item, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.app_list_item, parent, false)
                ViewHolder(view)
            }
        }
    }

    /**
     * Declared inner so the click handler can read the adapter's current appList and listener. A
     * field is null when the inflated layout has no view with that id.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtView   : TextView?   = itemView.findViewById(R.id.txtView)
        var subTextView   : TextView?   = itemView.findViewById(R.id.subTextView)
        var badgeTextView : TextView?   = itemView.findViewById(R.id.badgeTextView)
        var iconView  : ImageView?  = itemView.findViewById(R.id.iconView)
        var navView  : ImageView?  = itemView.findViewById(R.id.nav_view)
        var switch : RSPSwitch?  = itemView.findViewById(R.id.nav_switch)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The row is read at click time through adapterPosition, so it matches the
                    // current list position; a row being removed or rebound has none and is
                    // ignored. The listener fires only when isHeader() returns exactly false,
                    // which means a null result is treated like a header.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    appList[adapterPosition].also {
                        if (it.isHeader == false) {
                            listener?.onItemSelected(it)
                        }
                    }
                }
            })
        }
    }

}
