/*
 * Binds a list of chat participants into rows that show a decoded user name plus read and delivery
 * times, and the constructor's type code picks which row shape applies. Each row is inflated from
 * one layout. onBindViewHolder casts the item at the position to the response subclass that
 * matches the type, fills in the name, then makes the read and delivered groups visible as that
 * type needs.
 */
package com.valmeza.android.qchat.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.models.responses.QChatParticipantResponse
import com.valmeza.android.utils.views.RSPTextView

import java.net.URLDecoder
import java.util.ArrayList

/**
 * The type must match the runtime class of every item in participantList: "R" expects Read, "D"
 * expects Delivered and "U" expects NotDelivered. Otherwise the cast in onBindViewHolder throws.
 */
class ReadDetailsAdapter(
    var context: Context,
    var participantList: ArrayList<Any>, var type: String
) : RecyclerView.Adapter<ReadDetailsAdapter.ViewHolder>() {

    /**
     * URL-decodes the name as UTF-8, so "a%20b" and "a+b" both become "a b". A malformed escape
     * such as "%zz" makes decode throw, and the name is then returned as it came in.
     */
    fun getDecodedName(name: String): String {
        var userName = name
        try {
            userName = URLDecoder.decode(name, "UTF-8")
        } catch (e: Exception) {
            // keep the raw name if it cannot be decoded
        }
        return userName
    }

    override fun getItemCount(): Int {
        return participantList.size
    }

    override fun onBindViewHolder(v: ViewHolder, i: Int) {
        // "R" fills both times, shows the read group, and then falls through to show the delivered
        // group. "D" fills only the delivered time before reaching the delivered group. "U" sets
        // the name and returns before that step. Any other type leaves the row unbound.
        when (type) {
            "R" -> {
                var resp = participantList[i] as QChatParticipantResponse.Read
                v.userName.text = getDecodedName(resp?.userName!!)
                if (resp.readTime == null) {
                    v.readTime.text = resp.readTime
                } else {
                    // A non-null read time is formatted through the response's own helper, which
                    // takes the context.
                    v.readTime.text = resp.getReadTimeUtc(context)
                }
                if (resp.deliveredTimeUtc == null) {
                    v.deliveredTime.text = resp.deliveredTime
                } else {
                    v.deliveredTime.text = resp.getDeliveredTimeUtc(context)
                }
                v.readRow.visibility = View.VISIBLE
            }
            "D" -> {
                var deliveredResp = participantList[i] as QChatParticipantResponse.Delivered
                v.userName.text = getDecodedName(deliveredResp?.userName!!)
                if (deliveredResp.deliveredTimeUtc == null) {
                    v.deliveredTime.text = deliveredResp.deliveredTime
                } else {
                    v.deliveredTime.text = deliveredResp.getDeliveredTimeUtc(context)
                }
            }
            "U" -> {
                var deliveredResp = participantList[i] as QChatParticipantResponse.NotDelivered
                v.userName.text = getDecodedName(deliveredResp?.userName!!)
                return
            }
            else -> return
        }
        // This step is reached only by the "R" and "D" branches, because "U" and unknown types
        // return early.
        v.deliveredRow.visibility = View.VISIBLE
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_read_details, viewGroup, false)
        return ViewHolder(v)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userName: RSPTextView = itemView.findViewById(R.id.user_name)
        var readTime: RSPTextView = itemView.findViewById(R.id.read_time)
        var deliveredTime: RSPTextView = itemView.findViewById(R.id.delivered_time)
        var readRow: Group = itemView.findViewById(R.id.read_row)
        var deliveredRow: Group = itemView.findViewById(R.id.delivered_row)
    }

}
