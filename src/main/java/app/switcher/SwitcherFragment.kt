/*
 * Shows an app-switcher panel: a header with the user's initials, version text and tint, above a
 * RecyclerView of app entries grouped into sections. Its state comes from the arguments Bundle
 * that newInstance fills and onCreate reads back, so sessionInfo, appList, tintColor and
 * versionName are set before any view work. On a tap, onAppClicked routes by the model's flags to
 * the SwitcherListener, either with an Intent that getLaunchIntent builds or by opening an in-app
 * web view for the account and about pages. Hosts can later swap sections with refreshModules,
 * toggle entries with updateCheckedState and poll isRefreshed.
 */
package app.switcher

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.switcher.list.OnAppClickListener
import app.switcher.list.SectionAdapter as SwitcherAppListHolderAdapter
import app.listener.SwitcherListener
import app.resources.avatar.badge.initials.NameUtils
import com.valmeza.android.appswitcher.activities.SwitcherWebViewActivity
import com.valmeza.android.appswitcher.models.SwitcherAppModel

/**
 * Receives taps from the section adapter through OnAppClickListener; listener is attached by the
 * host, and every call to it is null-safe, so without a listener taps that would reach it do
 * nothing.
 */
class SwitcherFragment : Fragment(), OnAppClickListener {

    /**
     * Filled only from arguments, so a fragment created without newInstance throws on the first
     * read here, whether for the header, the account row or the web view URLs.
     */
    private lateinit var sessionInfo: HashMap<String, String>
    private var container: LinearLayout? = null
    private var appList: ArrayList<SwitcherAppModel> = ArrayList<SwitcherAppModel>(0)
    private var versionName: String? = ""
    private var scheme: String? = ""
    private var accountLabel: String? = null
    /**
     * Flipped by each refreshModules that finds the section adapter and cleared by any tap except
     * one on appId 23, so two refreshes in a row read as not refreshed.
     */
    private var refreshed = false
    /**
     * Colour int applied to the header background, handed to the section adapter and forwarded to
     * the web view as TINT_COLOR.
     */
    private var tintColor = 0
    var listener: SwitcherListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The casts are unchecked: the Bundle must hold exactly the types newInstance put
            // under these keys.
            sessionInfo = it.getSerializable(ARG_PARAM1) as HashMap<String, String>
            appList = it.getSerializable(ARG_PARAM3) as ArrayList<SwitcherAppModel>
            tintColor = it.getInt(ARG_PARAM4)
            it.getString(ARG_PARAM5)
            versionName = it.getString(ARG_PARAM6)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_switcher2, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupAdapter needs sessionInfo for the account row, and all three steps use requireView,
        // which is only valid from here until the view is destroyed.
        addMoreHeader()
        setupAdapter()
        setupHeader()
        
        requireView().findViewById<android.widget.TextView>(R.id.tvLogout)
            ?.setOnClickListener(LogoutClickListener(this))
    }

    private fun setupHeader() {
        updateProfileImage()
        
        val tvVersion = requireView().findViewById<TextView>(R.id.tv_version)
        tvVersion.text = versionName

        val imageView = requireView().findViewById<Button>(R.id.nav_header_imageView)
        imageView.setOnClickListener(ProfileClickListener(this))

        val tintBg = requireView().findViewById<Button>(R.id.tint_bg)
        ViewCompat.setBackgroundTintList(tintBg, ColorStateList.valueOf(tintColor))
    }

    fun updateProfileImage() {
        val imageView = requireView().findViewById<Button>(R.id.nav_header_imageView)
        
        val userName = sessionInfo["userName"]
        // Initials and colour both derive from userName; when it is missing the text becomes null
        // and the null tint list clears any background tint.
        imageView.text = userName?.let { NameUtils.getInitials(it) }

        ViewCompat.setBackgroundTintList(
            imageView,
            sessionInfo["userName"]?.let { NameUtils.getColor(it) }?.let {
                ColorStateList.valueOf(it)
            }
        )

        val profileImageView = requireView().findViewById<Button>(R.id.nav_header_imageView)
        if (profileImageView != null) {
            // Runs after the initials and tint are set, giving the listener the same button to
            // load a picture onto.
            listener?.setProfileImageWithGlide(profileImageView)
        }
    }

    /**
     * The items are inserted into a copy of the stored list. For [A, B] the copy becomes [MyAccount,
     * divider, A, B, divider], which groups into [[MyAccount], [A, B]].
     */
    private fun setupAdapter() {
        val items = ArrayList<SwitcherAppModel>(appList)
        // groupApps only emits a section when it meets a divider, so this trailing divider is what
        // keeps the stored apps from being dropped.
        items.add(SwitcherAppModel(0, "", true))
        // Both inserts use index 0: the divider goes in first and the account model in front of
        // it, giving the account row its own first section.
        items.add(0, SwitcherAppModel(0, "", true))
        items.add(0, createMyAccountModel())

        val groupApp = groupApps(items)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.howDoIRecycler)
        recyclerView.adapter = SwitcherAppListHolderAdapter(groupApp, tintColor, this)
    }

    // Splits the list into sections at divider entries; entries with id 20 and empty sections are left out.
    private fun groupApps(appList: ArrayList<SwitcherAppModel>): ArrayList<ArrayList<SwitcherAppModel>> {
        val groupSection = ArrayList<ArrayList<SwitcherAppModel>>(0)
        var subList = ArrayList<SwitcherAppModel>(0)
        appList.forEach {
            // Entries after the last divider never reach groupSection; the !! means an entry whose
            // divider flag is null throws.
            if (it?.isDivider!!) {
                groupSection.add(subList)
                subList = ArrayList<SwitcherAppModel>(0)
            } else if (it.appId != 20) {
                subList.add(it)
            }
        }

        // Adjacent dividers produce empty sublists; filtering them leaves each returned section
        // with at least one entry, which the index-0 reads in updateCheckedState rely on for lists
        // built here.
        val withoutEmptySections = ArrayList<ArrayList<SwitcherAppModel>>(0)
        groupSection.forEach {
            if (!it.isEmpty()) {
                withoutEmptySections.add(it)
            }
        }
        return withoutEmptySections
    }

    /**
     * Only the first matching branch runs, in the order separate menu, self description, submenu,
     * view type, app, then appId 768 or 6656 with none of these flags. The account row from
     * createMyAccountModel takes the self-description branch; getLaunchIntent opens its web page
     * and returns null, so the listener is not called.
     */
    override fun onAppClicked(appModel: SwitcherAppModel) {
        if (appModel.seprateMenu == true) {
            if (appModel.appId == 20) listener?.setLogout()
            else getLaunchIntent(appModel)?.let { listener?.launchAppIfExist(it) }
        } else if (appModel.isSelfDescription == true) {
            getLaunchIntent(appModel)?.let { listener?.launchAppIfExist(it) }
        } else if (appModel.isSubMenu == true) {
            if (appModel.appId == 23)
                // Hands the adapter's current section list to onListExpandCollapse; the cast
                // assumes the adapter installed by setupAdapter.
                listener?.onListExpandCollapse(
                    (requireView().findViewById<RecyclerView>(R.id.howDoIRecycler).adapter as SwitcherAppListHolderAdapter).appList
                )
            else if (appModel.isSwitchEnable == true || appModel.enableClick == true)
                getLaunchIntent(appModel)?.let { listener?.launchAppIfExist(it) }
        } else if (appModel.isViewType == true) {
            if (appModel.enableClick == true)
                getLaunchIntent(appModel)?.let { listener?.launchAppIfExist(it) }
        } else if (appModel.isApp == true) {
            // Only appId 21 goes through an Intent here; other apps are launched by passing their
            // id.
            if (appModel.appId == 21) getLaunchIntent(appModel)?.let { listener?.launchAppIfExist(it) }
            else listener?.launchAppIfExist(appModel.appId)
        } else if (appModel.appId == 768 || appModel.appId == 6656) {
            getLaunchIntent(appModel)?.let { listener?.launchAppIfExist(it) }
        }

        // A tap on appId 23 keeps the refreshed flag; any other tap clears it.
        if (appModel.appId != 23) {
            refreshed = false
        }
    }

    fun getLaunchIntent(appModel: SwitcherAppModel): Intent? {
        var intent: Intent? = null
        var key = "MODULE_ID"
        var value: String? = ""
        
        if (appModel.appId == 1280) {
            intent = Intent("Module.Action", Uri.parse("qnotemodule://task?moduleId=" + appModel.moduleId))
            value = appModel.moduleId
        } else if (appModel.appId == 1536) {
            intent = Intent("Module.Action", Uri.parse("qchatmodule://task?moduleId=" + appModel.moduleId))
            value = appModel.moduleId
        } else if (appModel.appId == 6656) {
            intent = Intent("Module.Action", Uri.parse("rar17module://task?moduleId=" + appModel.moduleId))
            // Only this case carries the module id and web URL as separate extras and switches the
            // final extra to LABEL with the app name.
            intent.putExtra("MODULE_ID", appModel.moduleId)
            intent.putExtra("WEB_URL", appModel.webUrl)
            key = "LABEL"
            value = appModel.appName
        } else if ("MY_ACCOUNT" == appModel.moduleId) {
            // Example: kernelUrl K, domainKey D and authToken T give K followed by
            // views/myaccount/D/RSP/M.view?authToken=T.
            val moduleUrl = sessionInfo["kernelUrl"] +
                String.format(
                    "views/myaccount/%s/RSP/M.view?%s",
                    sessionInfo["domainKey"],
                    buildQueryString(
                        LinkedHashMap<String?, String?>(1, 1F).apply {
                            put("authToken", sessionInfo["authToken"])
                        }))
            val title = getString(R.string.MY_ACCOUNT)
            openWebView(moduleUrl, title, true, true)
            return null
        } else if ("ABOUT" == appModel.moduleId) {
            val moduleUrl = sessionInfo["referenceUrl"] +
                "service/users/productVersion?" +
                buildQueryString(
                    LinkedHashMap<String?, String?>(1, 1F).apply {
                        put("domainId", sessionInfo["domainId"])
                        put("authToken", sessionInfo["authToken"])
                    }
                )
            val title = getString(R.string.ABOUT)
            openWebView(moduleUrl, title, false, false)
            return null
        } else {
            // Without a scheme set, the default module scheme is used
            val isDefaultScheme = scheme.isNullOrEmpty()
            intent = if (isDefaultScheme) {
                Intent("Module.Action", Uri.parse("mywork17module://task?moduleId=" + appModel.moduleId))
            } else {
                Intent("Module.Action", Uri.parse("$scheme://task?moduleId=" + appModel.moduleId))
            }
            value = appModel.moduleId
        }

        // Reached only by branches that assigned intent; adds MODULE_ID with the module id, or
        // LABEL with the app name for appId 6656.
        intent!!.putExtra(key, value)
        return intent
    }

    private fun createMyAccountModel(): SwitcherAppModel {
        // appId 21 with moduleId MY_ACCOUNT: a tap routes through getLaunchIntent to the account
        // web page.
        val myAccountModule = SwitcherAppModel(21, sessionInfo["userName"], "MY_ACCOUNT")
        myAccountModule.subMenuText = accountLabel
        myAccountModule.isSelfDescription = true
        myAccountModule.enableClick = true
        // Becomes null when the fragment has no context.
        myAccountModule.textColor = context?.resources?.getColor(
            R.color.SWITCHER_black
        )
        return myAccountModule
    }

    private fun openWebView(moduleUrl: String, title: String, isJS: Boolean, isMyAccount: Boolean) {
        // An empty URL skips the launch entirely.
        if (!TextUtils.isEmpty(moduleUrl)) {
            val intent = Intent(context, SwitcherWebViewActivity::class.java)

            intent.putExtra("Web_URL", moduleUrl)
            intent.putExtra("TITLE", title)
            intent.putExtra("AUTH_TOKEN", sessionInfo["authToken"])
            intent.putExtra("REF_URL", sessionInfo["referenceUrl"])
            intent.putExtra("IS_ACCOUNT_PAGE", isMyAccount)
            intent.putExtra("TINT_COLOR", tintColor)
            
            // The account page gets this extra and the about page does not.
            if (isJS) intent.putExtra("ENABLE_JS_READING", "")
            startActivity(intent)
        }
    }

    /**
     * Builds a new section list from moduleLoader1, replacing each section whose first entry has
     * moduleId VIEW_TYPE with moduleLoader, then redraws everything. Every section must be
     * non-empty since index 0 is read. Unless the adapter is the section adapter, nothing changes
     * and refreshed keeps its value.
     */
    fun refreshModules(
        moduleLoader1: ArrayList<ArrayList<SwitcherAppModel>>,
        moduleLoader: ArrayList<SwitcherAppModel>
    ) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.howDoIRecycler)
        if (recyclerView.adapter is SwitcherAppListHolderAdapter) {
            val sectionAdapter = recyclerView.adapter as SwitcherAppListHolderAdapter
            val moduleList = ArrayList<ArrayList<SwitcherAppModel>>(0)

            for (section in moduleLoader1) {
                if (section[0].moduleId == "VIEW_TYPE") moduleList.add(moduleLoader)
                else moduleList.add(section)
            }

            sectionAdapter.appList = moduleList
            sectionAdapter.notifyDataSetChanged()
            refreshed = !refreshed
        }
    }

    fun setScheme(scheme: String?) {
        this.scheme = scheme
    }

    protected fun addMoreHeader() {
        // Acts only when both container and a context exist; it then replaces the container's
        // children with one full-width header.
        container?.let { container ->
            context?.let {
                container.removeAllViews()
                val view = LayoutInflater.from(requireContext()).inflate(R.layout.more_header, container, false)
                view.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                container.addView(view)

                val llTitle = view.findViewById<LinearLayout>(R.id.ll_title)
                val tvTitle = llTitle.findViewById<TextView>(R.id.title)
            }
        }
    }

    /**
     * Changes enableClick in place on the first entry of each section whose first entry has appId
     * 6, then notifies position i, the section's index.
     */
    fun updateCheckedState(isChecked: Boolean) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.howDoIRecycler)
        if (recyclerView.adapter is SwitcherAppListHolderAdapter) {
            val appList: ArrayList<ArrayList<SwitcherAppModel>> =
                (recyclerView.adapter as SwitcherAppListHolderAdapter).appList
            for (i in appList.indices) {
                if (6 == appList[i][0].appId) {
                    appList[i][0].enableClick = isChecked
                    recyclerView.adapter?.notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Lets the host read the toggle kept by refreshModules and onAppClicked.
     */
    fun isRefreshed(): Boolean {
        return refreshed
    }

    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"
        private const val ARG_PARAM6 = "param6"

        /**
         * Bundle keys: session map param1, app list param3, tint param4, module id param5, version
         * text param6, matching the keys onCreate reads.
         */
        fun newInstance(
            sessionHashMap: HashMap<String, String>,
            tintColor: Int,
            versionCode: String,
            appList: ArrayList<SwitcherAppModel>,
            moduleId: String
        ): SwitcherFragment {
            val switcherFragment: SwitcherFragment = SwitcherFragment()
            val args: Bundle = Bundle()
            args.putSerializable(ARG_PARAM1, sessionHashMap)
            args.putString(ARG_PARAM5, moduleId)
            args.putInt(ARG_PARAM4, tintColor)
            args.putString(ARG_PARAM6, versionCode)
            args.putSerializable(ARG_PARAM3, appList)
            switcherFragment.setArguments(args)
            return switcherFragment
        }

        /**
         * Joins entries as key=value pairs separated by '&' in map iteration order, so a
         * LinkedHashMap keeps insertion order; values are appended as is. Example: domainId=7 and
         * authToken=T give domainId=7&authToken=T&, and cutting the last character leaves
         * domainId=7&authToken=T. Callers here always pass one or two entries.
         */
        fun buildQueryString(paramMap: MutableMap<String?, String?>): String {
            val sb: StringBuilder = StringBuilder()
            for (entry in paramMap.entries) {
                sb.append(entry.key)
                sb.append("=")
                sb.append(entry.value)
                sb.append("&")
            }
            val parm: String = sb.toString()
            return parm.substring(0, parm.length - 1)
        }
    }
}
