/*
 * Shows tags in swipeable rows with an initials badge tinted by a colour derived from the tag
 * name. The badge is replaced by the tag's own image, or by a stock setup icon when a setup entry
 * matches the tag name. onCreateViewHolder loads the setup list from GlobalData, and binding later
 * matches tag names against it. Each ViewHolder closes its menu and routes delete and mute taps to
 * the swipe listener, and sends taps elsewhere on the row to onTagPressed. Swiping is turned off
 * for tags whose type is "S".
 */
package com.valmeza.android.qchat.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.actions.OnTagSwipeActionListner
import com.valmeza.android.qchat.models.responses.AllTags
import com.valmeza.android.qchat.models.responses.SetupResponseModel
import com.valmeza.android.qchat.utils.QChatNetworkUtils
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.tubb.smrv.SwipeHorizontalMenuLayout

import java.util.ArrayList

class TagAdapter(
    var context: Context,
    var tagList: ArrayList<AllTags>,
    var onTagSelectListner: OnTagSelectListner
) : RecyclerView.Adapter<TagAdapter.ViewHolder>() {
    /**
     * Stays null until setSwipeActionListener is called, and delete and edit taps are dropped
     * while it is null.
     */
    private var onTagSwipeActionListner: OnTagSwipeActionListner? = null
    /**
     * Refilled from GlobalData each time a ViewHolder is created. It is null when nothing is
     * stored under the key, and then binding skips the stock-icon lookup.
     */
    private var tagResModel: ArrayList<SetupResponseModel>? = null

    override fun getItemCount(): Int {
        return tagList.size
    }

    override fun onBindViewHolder(v: ViewHolder, i: Int) {
        val tags = tagList?.get(i)
        v.tagsTitle?.text = tags?.tagName
        // Clears any icon that an earlier tag left on a recycled view before the initials are
        // drawn.
        v.tagsImage?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // Any exception from colour or initials generation is swallowed, and the badge is left
        // without them.
        try {
            val color = QChatUtils.generateColor(tags?.tagName)
            ViewCompat.setBackgroundTintList(v.tagsImage!!, ColorStateList.valueOf(color))
            v.tagsImage?.text = QChatUtils.setupInitials(tags?.tagName)
        } catch (e: Exception) {

        }

        // The tag's own image takes priority, and the tint is removed so the loaded image is not
        // coloured over.
        if (tags?.tagImage != null) {
            ViewCompat.setBackgroundTintList(v.tagsImage!!, null)
            QChatNetworkUtils.setWithGlide(context, tags?.tagImage?.fileKey, v.tagsImage, true)
        } else if (tagResModel != null) {
            // Use the portal's stock icon for a setup tag whose description matches this tag's name
            for (j in tagResModel!!.indices) {
                // The match ignores case. Every matching setup entry starts its own load, so with
                // several matches the last callback to finish sets the icon.
                if (tagResModel!![j].desc.equals(tags!!.tagName, true)) {
                    // Built from the base URL that UrlUtils returns plus the entry's key, so a key
                    // of "work" ends in "web/assets/images/tags/work.png".
                    val link: String = UrlUtils(context).getUrl(1536) +
                            "web/assets/images/tags/" + tagResModel!![j].key + ".png"
                    // Empties the initials so that only the icon shows once it loads.
                    v.tagsImage?.text = ""
                    // The load uses the application context and a square target of
                    // list_item_height on each side.
                    Glide.with(context.applicationContext).asBitmap()
                        .load(link)
                        .apply(RequestOptions.centerCropTransform())
                        .into(object : SimpleTarget<Bitmap>(
                            context.resources.getDimension(R.dimen.list_item_height).toInt(),
                            context.resources.getDimension(R.dimen.list_item_height).toInt()
                        ) {
                            override fun onResourceReady(
                                res: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // The holder may be rebound to another tag while the bitmap loads.
                                // The identity check against the item now at its position drops
                                // stale results. getOrNull gives null for an out-of-range position
                                // such as NO_POSITION, so that case is dropped as well.
                                if (tagList.getOrNull(v.adapterPosition) !== tags) return
                                ViewCompat.setBackgroundTintList(
                                    v.tagsImage!!,
                                    ColorStateList.valueOf(Color.WHITE)
                                )
                                // The bitmap is placed as the top compound drawable over a white
                                // tint.
                                val drawable: Drawable = BitmapDrawable(context.resources, res)
                                v.tagsImage!!.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    drawable, null, null
                                )
                            }
                        })

                }

            }
        }

        // tagType is compared ignoring case. A null tag or type compares as not equal, so swiping
        // stays enabled.
        v.sml.setSwipeEnable(!(tags?.tagType.equals("S", true)))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // RecyclerView binds only holders it has created, so this list is loaded before the first
        // row is bound.
        tagResModel = GlobalData.getInstance()
            .get("Q104", object : TypeToken<ArrayList<SetupResponseModel?>?>() {}.type)
        val v =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_tag_with_swipe, viewGroup, false)
        return ViewHolder(v)
    }

    fun setSwipeActionListener(onTagSwipeActionListner: OnTagSwipeActionListner) {
        this@TagAdapter.onTagSwipeActionListner = onTagSwipeActionListner
    }

    var sml: SwipeHorizontalMenuLayout? = null

    /**
     * Receives the full tag when the row body is tapped.
     */
    interface OnTagSelectListner {
        fun onTagPressed(tag: AllTags)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        android.view.View.OnClickListener {
        var sml: SwipeHorizontalMenuLayout
        var tagsImage: RSPButton?
        var tagsTitle: RSPTextView?
        var btnDelete: RSPImageView? = null
        var btnEdit: RSPImageView


        init {
            sml = itemView.findViewById(R.id.sml)
            tagsImage = itemView.findViewById<View>(R.id.tags_image) as RSPButton
            tagsTitle = itemView.findViewById<View>(R.id.text_title) as RSPTextView
            btnDelete = itemView.findViewById<View>(R.id.btnDelete) as RSPImageView
            // The btnMute view acts as the edit button, and its taps go to onEditTag.
            btnEdit = itemView.findViewById(R.id.btnMute)
            btnDelete?.setOnClickListener(this)
            btnEdit.setOnClickListener(this)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // The swipe menu is closed before the listener runs so the row does not stay open. The
            // listener gets both the position and the tag at that position.
            if (view?.id == R.id.btnDelete) {
                sml?.smoothCloseMenu()
                onTagSwipeActionListner?.onDeleteTag(adapterPosition, tagList?.get(adapterPosition))
            } else if (view?.id == R.id.btnMute) {
                sml?.smoothCloseMenu()
                onTagSwipeActionListner?.onEditTag(adapterPosition, tagList?.get(adapterPosition))
            } else {
                onTagSelectListner.onTagPressed(tagList[adapterPosition])
            }
        }
    }
}
