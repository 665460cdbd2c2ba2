/*
 * Shows a flat list of SwitcherAppModel rows in a RecyclerView, and SectionAdapter builds one for
 * each section. getItemViewType maps each model's flags to one of eight type codes, and
 * onCreateViewHolder inflates the matching layout. AppViewHolder then looks up six optional views,
 * each null when that layout lacks it. onBindViewHolder fills only the views that exist, so one
 * bind routine serves every layout, and a tap on a row passes that row's model to the listener.
 */
package app.switcher.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorResources
import app.resources.DrawableResources
import app.resources.LayoutIds
import app.resources.SwitcherIds
import com.valmeza.android.appswitcher.models.SwitcherAppModel
import java.net.URLDecoder

/**
 * tintColor is a color int applied directly to checked switch thumbs and to icons chosen by
 * getIconResource. listener may be null, in which case taps do nothing.
 */
internal class AppListAdapter(
        val appList: ArrayList<SwitcherAppModel>,
        private val context: Context,
        private val tintColor: Int,
        val listener: OnAppClickListener?
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    /**
     * These codes only need to differ from each other: getItemViewType returns them, and
     * onCreateViewHolder matches them, sending any unmatched code to the default layout.
     */
    private val typeItem = 1
    private val typeSwitch = 2
    private val typeNavigation = 3
    private val typeSeparator = 4
    private val typeHeader = 5
    private val typeSubmenu = 6
    private val typeDefault = 7
    private val typeDescription = 8

    /**
     * Used only for rows whose isApp is true. A nonzero result replaces any icon set from
     * modal.appIcon earlier in the same bind.
     */
    private fun getIconResource(appId: Int): Int {
        // Icon for a known app id, 0 if there is none
        return when (appId) {
            4864 -> DrawableResources.survey
            4608 -> DrawableResources.qcheck
            // Several ids can share one drawable; 4096, 5120 and 6400 all get the forms icon.
            4096, 5120, 6400 -> DrawableResources.forms
            3840, 6144 -> DrawableResources.storewalk
            512 -> DrawableResources.mywork
            1024 -> DrawableResources.docrepository
            1280 -> DrawableResources.qnotes
            1536 -> DrawableResources.qchat
            4352 -> DrawableResources.vm

            else -> 0
        }
    }

    /**
     * The thumb color depends on isChecked, so this must run after the checked state is set, as
     * the switch step in onBindViewHolder does.
     */
    private fun tintSwitch(switch: SwitchCompat) {
        // Set Track Tint
        switch.trackTintList = ColorStateList.valueOf(ContextCompat.getColor(switch.context, ColorResources.SWITCHER_gray))

        // Set Thumb Tint
        if (switch.isChecked) {
            switch.thumbTintList = ColorStateList.valueOf(tintColor)
        } else {
            switch.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(switch.context, ColorResources.SWITCHER_dark_gray))
        }
    }

    /**
     * Holders are reused across rows, so each step sets or clears its view before applying this
     * row's values.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val modal = appList[position]


        holder.txtView?.text = modal.appName

        // Text Color
        holder.txtView?.let {
            // A null or -1 textColor means no explicit color. For example, textColor -1 with
            // enableClick true gives the header text color, while both flags false or null give
            // the dark grey/white color.
            val txtColor: Int = if (modal.textColor == null || modal.textColor == -1) {
                if (modal.enableClick == true || modal.isApp==true) {
                    it.context.resources.getColor(ColorResources.SWITCHER_HEADER_TEXT_COLOR)
                } else {
                    ContextCompat.getColor(it.context, ColorResources.SWITCHER_DARKGREY_WHITE)
                }
            } else {
                modal.textColor!!
            }
            it.setTextColor(txtColor)

            // Alpha is reset only for this module id; other rows keep whatever alpha the view
            // already has.
            if ("ASSIGN_DUTY" == modal.moduleId) {
                it.setAlpha(1.0f)
            }

        }

        // Subtext
        holder.subTextView?.let {
            // The text is URL-decoded, so "+" turns into a space and %XX escapes turn into
            // characters. Text that decodes to an empty string hides the view.
            if (modal.subMenuText.isNullOrEmpty().not() && URLDecoder.decode(modal.subMenuText, "UTF-8").isNullOrEmpty().not()) {
                it.visibility = View.VISIBLE
                it.text = URLDecoder.decode(modal.subMenuText, "UTF-8")
            } else {
                it.visibility = View.GONE
            }
        }

        // Nav view
        holder.navView?.let {
            it.visibility = if (modal.enableClick == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Any other row is set back to 0 so that a reused holder does not keep the 90-degree
            // turn.
            it.rotation = if (modal.appId == 23) 90f else 0f
        }


        // Tint
        if (holder.navView?.visibility == View.VISIBLE) {
            // The gray filter is applied only while the arrow is visible. Hidden arrows keep their
            // previous filter.
            holder.navView?.setColorFilter(context.resources.getColor(ColorResources.SWITCHER_gray), PorterDuff.Mode.SRC_IN)
        }

        // Icon
        holder.iconView?.let { iconImageView ->
            iconImageView.setImageDrawable(null)
            // Clearing first stops a recycled holder from showing the previous row's icon. When
            // appIcon is null or -1, the icon stays empty and its visibility is left unchanged.
            iconImageView.clearColorFilter()
            modal.appIcon?.takeIf { it != -1 }?.let { appIcon ->
                iconImageView.visibility = View.VISIBLE
                iconImageView.setImageDrawable(ContextCompat.getDrawable(iconImageView.context, appIcon))

                // Here the model's tintColor is a color resource id resolved through
                // ContextCompat, unlike the adapter's tintColor, which is used directly as a
                // color.
                modal.tintColor?.takeIf { it != -1 }?.let { tintColor ->
                    iconImageView.setColorFilter(ContextCompat.getColor(iconImageView.context, tintColor), PorterDuff.Mode.SRC_IN)
                }
            }
        }

        // For app rows, an id with a mapped drawable overrides the appIcon result with the adapter
        // tint. An id without one hides the icon entirely.
        if(modal.isApp!!){
            val iconResId = getIconResource(modal.appId);
            if(iconResId != 0){
                holder.iconView?.setVisibility(View.VISIBLE);
                holder.iconView?.setImageDrawable(ContextCompat.getDrawable(context, iconResId));

                holder.iconView?.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            } else{
                holder.iconView?.setVisibility(View.GONE);
            }
        }



        // Switch
        holder.switch?.let {
            it.isChecked = modal.enableClick == true
            tintSwitch(it)
        }




        // Badge
        holder.badgeTextView?.apply {
            // A count of zero or less hides the badge.
            if (modal.badgeCount <= 0) {
                text = "0"
                visibility = View.GONE
            } else {
                text = modal.badgeCount.toString()
                visibility = View.VISIBLE
            }
        }

    }

    override fun getItemCount() = appList.size

    /**
     * The checks run in priority order. For example, a row with both isSubMenu and isHeader true
     * becomes a switch or navigation row, never a header.
     */
    override fun getItemViewType(position: Int): Int {
        val item = appList[position]

        return when {
            item.isSelfDescription == true -> typeDescription
            item.isSubMenu == true -> {
                if (item.isSwitchEnable == true) typeSwitch else typeNavigation
            }
            item.isDivider == true -> typeSeparator
            item.isHeader == true -> typeHeader
            item.seprateMenu == true -> typeSubmenu
            item.isViewType == true -> typeItem
            else -> typeDefault
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return when (viewType) {
            typeItem -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.app_list_view_type_item, parent, false))
            typeDescription -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.switcher_self_description_item, parent, false))
            typeSwitch -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.switcher_app_list_switch_item, parent, false))
            typeNavigation -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.switcher_app_list_navigation_item, parent, false))
            typeSeparator -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.app_list_section_seperator, parent, false))
            typeHeader -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.app_list_header, parent, false))
            typeSubmenu -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.switcher_app_list_submenu_item, parent, false))
            else -> AppViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.switcher_app_list_item, parent, false))
        }
    }


    /**
     * Inner, so the click handler can read the adapter's appList and listener.
     */
    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txtView: TextView? = itemView.findViewById(SwitcherIds.txtView)
        val subTextView: TextView? = itemView.findViewById(SwitcherIds.subTextView)
        val badgeTextView: TextView? = itemView.findViewById(SwitcherIds.badgeTextView)
        val iconView: ImageView? = itemView.findViewById(SwitcherIds.iconView)
        val navView: ImageView? = itemView.findViewById(SwitcherIds.nav_view)
        val switch: SwitchCompat? = itemView.findViewById(SwitcherIds.nav_switch)


        init {
            // adapterPosition is read at click time, so the model matches the row's current
            // position. getOrNull gives null for a position outside the list, and because the
            // check requires isHeader == false, a null isHeader also blocks the click.
            itemView.setOnClickListener {
                // Headers are not clickable
                val item = appList.getOrNull(adapterPosition)?.takeIf { it.isHeader == false }

                // Pass the model class to listener
                item?.let {
                    listener?.onAppClicked(it)
                }
            }
        }
    }
}
