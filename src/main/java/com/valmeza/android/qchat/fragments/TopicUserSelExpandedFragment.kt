/*
 * Shows a full-screen list of incoming QChat requests for one TopicList passed in through the
 * fragment arguments. newInstance stores the list under the "Topics" key and onAttach keeps the
 * Context. onViewCreated reads the list back, fills the title, wires an empty-state view and a
 * back button, and hands the list to TopicUserSelectAdapter.
 */
package com.valmeza.android.qchat.fragments

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.adapters.TopicUserSelectAdapter
import com.valmeza.android.qchat.models.responses.TopicList
import com.valmeza.android.qchat.models.responses.Users
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import java.util.ArrayList

class TopicUserSelExpandedFragment : Fragment() {
    companion object {
        /**
         * Use this factory rather than the constructor so the list travels in the arguments
         * Bundle, which is kept when the fragment is re-created; the key must match the one read
         * in onViewCreated.
         */
        fun newInstance(topicList: TopicList): TopicUserSelExpandedFragment {
            val fragment = TopicUserSelExpandedFragment()
            val args = Bundle()
            args.putSerializable("Topics", topicList)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onAttach and used by onViewCreated for strings and the adapter; it stays null until
     * the fragment is attached.
     */
    var contetx: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contetx = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tags, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        var tagList: TopicList? = null
        val title = view.findViewById<RSPTextView>(com.valmeza.android.qchat1610.R.id.tv_title)
        title.setText(contetx?.getString(R.string.INCOMING) + " " + contetx?.getString(R.string.QCHAT_REQUESTS))
        title.visibility = View.VISIBLE
        title.setPadding(0, 0, 0, 0)
        // The empty view is linked only when both the list and the emptyView exist in the inflated
        // layout.
        view.findViewById<RSPEmptySupportRecyclerView>(R.id.qChatSearchListView)
                ?.let {
                    view.findViewById<View>(R.id.emptyView)?.let { empty ->
                        it.setEmptyView(empty)
                    }
                }

        view.findViewById<RSPImageButton>(R.id.ibUtilityBtn1)
                ?.setImageResource(R.drawable.back_arrow)
        view.findViewById<RSPImageButton>(R.id.ibUtilityBtn1)
                ?.setOnClickListener {
                    // Back removes the fragment registered under the tag TopicsExpanededFragment;
                    // if no fragment carries that exact tag, the click does nothing.
                    val fragment = fragmentManager
                            ?.findFragmentByTag("TopicsExpanededFragment")
                    when (fragment) {
                        null -> {
                            // DO nth
                        }
                        else -> fragmentManager
                                ?.beginTransaction()
                                ?.remove(fragment)
                                ?.commit()
                    }
                }
        // The cast allows null, so a missing "Topics" argument gives the adapter a null list
        // instead of throwing.
        tagList = bundle?.getSerializable("Topics") as TopicList?
        val tagListView = view.findViewById<RSPEmptySupportRecyclerView>(R.id.qChatSearchListView)
        tagListView?.setAdapter(TopicUserSelectAdapter(tagList, contetx, true, object : TopicUserSelectAdapter.OnUsersEmptyListner {
            // Left empty, so an emptied user list triggers nothing here, unlike
            // IncomingInfoFragment, which deletes the request.
            override fun onListEmptyListner(userList: ArrayList<Users>) {
            }
        }))
    }
}
