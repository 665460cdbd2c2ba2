/*
 * RecyclerView adapter that inflates one row per QRScanOptionModel and shows its title. The list's
 * order and size determine the rows.
 */
package com.valmeza.android.account.managers.qrcodeproject.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel
import com.valmeza.android.qchat.R

/**
 * Lists the QR scan options by title.
 */
class QRScanOptionAdapter(private val scanOptionList: ArrayList<QRScanOptionModel>, private val context: Context?) :
    RecyclerView.Adapter<QRScanOptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Falls back to the parent's context when none was given. attachToRoot false leaves
        // attaching the row to RecyclerView.
        val view = LayoutInflater.from(context ?: parent.context).inflate(R.layout.account_qrscan_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If the layout has no scanOptionTitle, title is null and the safe call skips the row. A
        // null title shows as empty text.
        holder.title?.text = scanOptionList[position].title
    }

    override fun getItemCount() = scanOptionList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView? = itemView.findViewById(R.id.scanOptionTitle)
    }
}
