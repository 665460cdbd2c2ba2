/*
 * Feeds a RecyclerView from a possibly null list of attach options. Each position's option gets
 * its icon resource and title bound into an inflated cell, and taps go through an optional
 * callback.
 */
package com.valmeza.android.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.utils.R
import com.valmeza.android.utils.models.AttachmentOptionModel

/**
 * Cells of the attach-options sheet: the option's icon over its title. A tap hands the option to
 * the listener.
 */
class AttachOptionsAdapter(
    private val options: ArrayList<AttachmentOptionModel>?,
    private val context: Context?,
    private val listener: onSelectAttachOptionListener?
) : RecyclerView.Adapter<AttachOptionsAdapter.OptionViewHolder>() {

    interface onSelectAttachOptionListener {
        fun onAttachOptionSelected(option: AttachmentOptionModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // A null context falls back to the parent's, so the adapter still inflates cells when
        // built without one.
        val view = LayoutInflater.from(context ?: parent.context)
            .inflate(R.layout.rfxutils_attach_option_item, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // The !! does not trip on a null list because getItemCount then reports zero, so no
        // position is ever bound.
        val option = options!![position]
        holder.icon.setImageResource(option.icon)
        holder.title.text = option.title
        // The listener is read when the tap happens, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener { listener?.onAttachOptionSelected(option) }
    }

    override fun getItemCount(): Int = options?.size ?: 0

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.attachOptionIcon)
        val title: TextView = itemView.findViewById(R.id.attachOptionTitle)
    }
}
