/*
 * Hosts a deep search screen in which a search box drives three tabbed result pages held in a
 * ViewPager. Each text change runs onSearchText, which selects a tab; the tab listener then runs
 * processTabSelection. For tab 0 it filters the locally loaded chat history by title. For the
 * other tabs it calls QChatSearchListFetcher with a one-letter type code and pushes the result
 * into that tab's QChatDeepSearchFragment. The shared searchtext, position and HighlightDescriptor
 * keys carry state between these steps, and teardown resets them.
 */
package com.valmeza.android.qchat.activities

import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.adapters.QChatSearchAdapter
import com.valmeza.android.qchat.data.QChatDataFactory
import com.valmeza.android.qchat.fragments.QChatDeepSearchFragment
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage
import com.valmeza.android.qchat.models.responses.QChatHistoryResponse
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.qchat.workers.QChatSearchListFetcher
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.highlight.HighlightDescriptor
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.RSPTextView
import java.util.Locale

class DeepSearchBaseFragment : Fragment() , RSPSearchView.SearchTextListener, View.OnClickListener,
        TabLayout.OnTabSelectedListener {
    /**
     * Every stored history message, loaded once in onViewCreated; localSearch filters this list
     * and treats null or empty as no results.
     */
    var qChatHistoryMessageList: ArrayList<QChatHistoryMessage>? = null
    /**
     * Holds the raw, untrimmed query, or "" after the box is cleared; processTabSelection reads it
     * for highlighting and for the three-character minimum.
     */
    private var searchtext: String? = null
    var searchAdapter: QChatSearchAdapter? = null
    /**
     * Index of the last processed tab; the empty-query branch of onSearchText uses it to pick
     * which page to clear.
     */
    var position = 0
    /**
     * Starts true and returns to true whenever the query is cleared, so the first non-empty query
     * after a clear always jumps to tab 0.
     */
    private var isFirstTime = true
    private lateinit var qchatViewPager: ViewPager
    private lateinit var qchatTabLayout: TabLayout
    private lateinit var deepSearchText: RSPSearchView;

    /**
     * Resets highlight keys 5, 6 and 7 to an empty string and makes 5 the applied key, so no
     * remote-tab highlight survives a cleared query or a destroyed view.
     */
    private fun clearHighlightDescriptor() {
        HighlightDescriptor.update("",true,5)
        HighlightDescriptor.update("",true,6)
        HighlightDescriptor.update("",true,7)

        HighlightDescriptor.setAppliedKey(5)
    }

    /**
     * Filters by title on the device and always returns "", so processTabSelection skips the
     * remote fetch for tab 0.
     */
    private fun localSearch(): String {
        val item = searchAdapter?.getItem(0) as PagerFragment

        if (searchtext != null)
            HighlightDescriptor.update(searchtext!!, true, 4)
        HighlightDescriptor.setAppliedKey(4)
        var zzz = qChatHistoryMessageList
        if(zzz != null &&  zzz.isNotEmpty() ) {
            var searchList: ArrayList<QChatHistoryMessage> = ArrayList()

            // Keeps messages whose chatTitle, lowercased in the default locale, contains the
            // lowercased query; e.g. query "Pro" matches "Project notes". An empty query adds
            // nothing, so an empty list is sent.
            qChatHistoryMessageList?.size?.let {
                for (i in 0 until it) {
                    if (!TextUtils.isEmpty(searchtext))
                        if (qChatHistoryMessageList?.get(i)?.chatTitle?.lowercase(Locale.getDefault())
                                ?.contains(searchtext!!.lowercase(Locale.getDefault()))!!) {
                            searchList.add(qChatHistoryMessageList!![i])
                        }
                }
            }
            if (item is QChatDeepSearchFragment) {
                item.dispatchUpdateForSearchList(searchList)
            }
        }
        else{
            if (item is QChatDeepSearchFragment) {
                item.dispatchUpdateForSearchList(ArrayList(0))
            }
        }
        return ""
    }

    /**
     * Shared by onTabSelected and onTabReselected, so picking the current tab again repeats the
     * search. It needs the custom tab views from setupTablayout, which it tints.
     */
    private fun processTabSelection(tab: TabLayout.Tab?) {

        (tab?.customView!!.findViewById<View>(R.id.tabText) as RSPTextView)
                .setTextColor(RSPStyle.getColor(RSPColor.TINT_COLOR.color))
        position = tab!!.position
        // Each remote tab writes the query into its own highlight key before applying it; the
        // letter it yields becomes the search type sent to the fetcher.
        val searchtype = when (tab.position) {
            0 -> {
               localSearch()
            }
            1 -> {

                if (searchtext != null)
                    HighlightDescriptor.update(searchtext!!,true,5)
                HighlightDescriptor.setAppliedKey(5)

                "T"

            }
            2 -> {
                if (searchtext != null)
                    HighlightDescriptor.update(searchtext!!,true,6)
                HighlightDescriptor.setAppliedKey(6)
                "A"

            }
            3 -> {
                if (searchtext != null)
                    HighlightDescriptor.update(searchtext!!,true,7)
                HighlightDescriptor.setAppliedKey(7)
                "R"
            }
            else -> ""
        }
        // Only the remote tabs reach this block, because tab 0 yields "".
        if (searchtype != "") {
            // At least three characters of raw text are required; "ab" shows the alert and clears
            // the page instead of fetching.
            if (searchtext != null && searchtext!!.length > 2) {
                // The context is captured once so the same one that showed the progress dialog
                // also stops it in either callback.
                val dialogContext = context
                dialogContext?.let {
                    RSPProgressDialog.show(it)
                }

                QChatSearchListFetcher(
                    (activity as ContextWrapper?)?.applicationContext,
                    searchtype.toString(), searchtext, object : LoaderCallbacks<QChatHistoryResponse> {
                        override fun onSuccess(qChatHistoryResponse: QChatHistoryResponse) {
                            dialogContext?.let {
                                RSPProgressDialog.stop(it)
                            }
                            // The page index is read from the tab when the callback runs, and the
                            // result goes only to a QChatDeepSearchFragment.
                            val item = searchAdapter?.getItem(tab!!.position) as PagerFragment
                            if (item is QChatDeepSearchFragment) {
                                item.dispatchUpdateForSearchList(qChatHistoryResponse.qChatMessageList)
                            }
                        }

                        override fun onFail(e: LoaderError) {
                            dialogContext?.let {
                                RSPProgressDialog.stop(it)
                            }
                            // A failed load clears the page rather than leaving older results on
                            // it.
                            val item = searchAdapter?.getItem(tab!!.position) as PagerFragment
                            if (item is QChatDeepSearchFragment) {
                                item.dispatchUpdateForSearchList(ArrayList(0))
                            }
                        }

                    }
                ).load()
            }
            else{
                Toast.makeText(context, getString(R.string.QCHAT_CHAR_ALERT),Toast.LENGTH_SHORT).show()
                val item = searchAdapter?.getItem(tab!!.position) as PagerFragment
                if (item is QChatDeepSearchFragment) {
                    item.dispatchUpdateForSearchList(ArrayList(0))
                }
            }
        }

    }


    /**
     * The back arrow set up in onViewCreated drops all highlights and removes the fragment tagged
     * DEEP_SEARCH from the parent fragment manager.
     */
    override fun onClick(view: View?) {
        if (view?.id == com.valmeza.android.utils.R.id.ibUtilityBtn1) {
            HighlightDescriptor.clearAll();
            val manager = fragmentManager!!
            manager.findFragmentByTag("DEEP_SEARCH")?.let {
                manager.beginTransaction().remove(it).commit()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears any open details page before this screen is built.
        removeDetailsFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_deep_search_base, container, false)

    }

    /**
     * clearAll runs before the key reset, so keys 5 to 7 end up empty with 5 applied, and any
     * details page is closed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        HighlightDescriptor.clearAll();
        clearHighlightDescriptor()
        removeDetailsFragment()
    }

    /**
     * Trimming only decides whether the query is blank; non-blank input is stored untrimmed.
     */
    override fun onSearchText(text: String) {
        var startIndex = 0
        var endIndex = text.length - 1

        // Trim leading and trailing whitespace and control characters
        var stopTrim = false
        // Drops characters with code 32 or below from the front, then from the back; for "  ab "
        // startIndex ends at 2 and endIndex at 3, which gives "ab".
        while (startIndex <= endIndex) {
            val startChar = text[if (!stopTrim) startIndex else endIndex]
            val isSpace = startChar.code <= 32
            if (!stopTrim) {
                if (isSpace) startIndex++ else stopTrim = true
            } else {
                if (isSpace) endIndex-- else break
            }
        }
        searchtext = text.subSequence(startIndex, endIndex + 1).toString()

        if (!searchtext.isNullOrEmpty()) {
            // Restores the untrimmed text, so "  ab " is what gets searched and highlighted.
            searchtext = text
            if(isFirstTime){
                qchatTabLayout.getTabAt(0)?.select()
                isFirstTime = false
            }else{
                // Selecting the tab that is already selected fires onTabReselected, which reruns
                // the search on the current tab.
                qchatTabLayout.getTabAt(qchatTabLayout.selectedTabPosition)?.select()
            }
            qchatViewPager.setCurrentItem(qchatTabLayout.selectedTabPosition, true)

        } else {
            // A blank query resets the first-time flag and highlights, empties the last processed
            // page and closes any details page.
            searchtext = ""
            isFirstTime = true
            clearHighlightDescriptor()
            val item = searchAdapter?.getItem(position) as PagerFragment
            if (item is QChatDeepSearchFragment) {
                item.dispatchUpdateForSearchList(ArrayList(0))
            }
            removeDetailsFragment()
        }

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        processTabSelection(tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        processTabSelection(tab)
    }

    /**
     * Restores the header text color on the tab being left; it uses the same custom view as
     * processTabSelection.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView!!.findViewById<View>(R.id.tabText) as RSPTextView)
            .setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.HEADER_TEXT_COLOR
                )
            )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deepSearchText = view!!.findViewById(R.id.deep_search_view)

        var str = getString(R.string.QCHAT_HINT_SEARCH_TOOLBAR)
        deepSearchText.setHint(str);
        deepSearchText.setTextListener(this);
        deepSearchText.setParentBackgroundColor(context!!.resources.getColor(R.color.HEADER_COLOR))
        deepSearchText.setTextColor(context!!.resources.getColor(R.color.SWITCHER_black))


        // Loaded before setupTablayout so that localSearch has data as soon as a tab is selected.
        qChatHistoryMessageList =
            QChatDataFactory.getInstance().qChatHistoryDao.allQChatHistoryList as ArrayList<QChatHistoryMessage>

        setupTablayout(view)

        requireView().findViewById<RSPTextView>(R.id.tv_title).visibility = View.VISIBLE
        requireView().findViewById<RSPTextView>(R.id.tv_title).text = getString(R.string.QCHAT_SEARCH)

        requireView().findViewById<RSPImageButton>(R.id.ibUtilityBtn1).visibility = View.VISIBLE
        requireView().findViewById<RSPImageButton>(R.id.ibUtilityBtn1)
            .setImageResource(R.drawable.back_arrow)
        requireView().findViewById<RSPImageButton>(R.id.ibUtilityBtn1).setOnClickListener(this)


    }
    /**
     * Removes the fragment tagged QCHAT_DETAILS_FRAGMENT through the parent fragment manager, if
     * one exists.
     */
    fun removeDetailsFragment() {
        fragmentManager!!.findFragmentByTag("QCHAT_DETAILS_FRAGMENT")
            ?.let {
                fragmentManager!!.beginTransaction()
                    .remove(it).commit()
            }

    }



    /**
     * Builds three search pages, titled Title, Text and Attachment, in that order, which matches
     * the tab indexes used by processTabSelection.
     */
    fun setupTablayout(v: View) {
        qchatViewPager = v.findViewById(R.id.qchatViewPager)

        qchatTabLayout = v.findViewById(R.id.qchatTabLayout);

        searchAdapter = QChatSearchAdapter(childFragmentManager)

        searchAdapter?.addFragment(
            QChatDeepSearchFragment.newInstance(),
            context!!.getString(R.string.QCHAT_TITLE)
        )
        searchAdapter?.addFragment(
            QChatDeepSearchFragment.newInstance(),
            context!!.getString(R.string.QCHAT_TEXT)
        )
        searchAdapter?.addFragment(
            QChatDeepSearchFragment.newInstance(),
            context!!.getString(R.string.QCHAT_ATTACHMENT)
        )

        // Keeps all three pages alive, so getItem results still refer to pages that hold their
        // lists.
        qchatViewPager.offscreenPageLimit = 3

        qchatViewPager.adapter = searchAdapter
        qchatTabLayout.setupWithViewPager(qchatViewPager);
        // Custom tab views are set after setupWithViewPager creates the tabs and before the
        // listener is added, so the listener's customView lookups find them.
        for (i in 0 until qchatTabLayout.tabCount) {
            val tab = qchatTabLayout.getTabAt(i)
            val customView = QChatUtils.getTabView(
                context,
                false,
                tab!!.text.toString(), 0
            )
            tab.customView = customView
        }
        val handler = Handler()
        // After 800 ms the tab strip, the TabLayout's first child, is re-weighted. Tabs 0 and 1
        // get weight 1.2 and the rest get 2, so the Attachment tab is wider.
        handler.postDelayed({

            for (i in 0 until qchatTabLayout.tabCount) {
                val vgTab = qchatTabLayout.getChildAt(0) as LinearLayout
                val vgTabView = vgTab.getChildAt(i) as LinearLayout
                val lParam = vgTabView.layoutParams as LinearLayout.LayoutParams
                if(i==0 || i==1){
                    lParam.weight = 1.2F
                }
                else{
                    lParam.weight = 2F
                }

                vgTabView.layoutParams = lParam
            }
            qchatTabLayout.invalidate()
            // 800 is the delay in milli second
        }, 800)
        // The listener is registered last, so setting up the tabs does not start a search.
        qchatTabLayout.addOnTabSelectedListener(this)
        qchatViewPager.setCurrentItem(qchatTabLayout.selectedTabPosition, true)

    }

}
