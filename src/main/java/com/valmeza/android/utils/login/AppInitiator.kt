/*
 * Builds and drives a navigation drawer that lists app modules and launches the one the user taps.
 * initAppSwitchDrawer must run first: it stores the DrawerLayout and NavigationView, fills the
 * header from RSPSession, locks the drawer closed and adds a listener that rebuilds the list as
 * the drawer settles. Until it succeeds, the other methods find null views and do nothing.
 * initAdapter and showAppSwitchDrawer rebuild the list from RflxModuleLoader. Taps are routed by
 * AppModel flags to module intents, launcher intents or a logout confirmation. The stored views
 * and isViewTypeExpanded are shared by the rebuild, the expand toggle and the badge updates.
 */
package com.valmeza.android.utils.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.utils.R
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.network.SetProfileImage
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class AppInitiator(var context: Context) {
    private var navigationView: NavigationView? = null
    private var drawerLayout: DrawerLayout? = null
    /**
     * Tracks whether the view-type rows are currently inserted into the adapter list;
     * expandCollapseViewTypes flips it, and every rebuild resets it because a new adapter starts
     * without those rows.
     */
    private var isViewTypeExpanded = false

    /**
     * Nothing in this class assigns this field, so putExtra has an effect only after a caller has
     * set it.
     */
    var intent: Intent? = null

    /**
     * Set by initListener and called when the header image is clicked; while null, those clicks do
     * nothing.
     */
    private var listener: OnProfileImageChange? = null


    interface OnProfileImageChange {
        fun profileImageClicked()
    }
    /**
     * Runs on every drawer open, so it builds a new ArrayList each time; reordering this copy
     * leaves the loader's collection as it was.
     */
    private fun initAdapter(moduleLauncher: RflxModuleLoader) {

        val appList = ArrayList<AppModel>(0)
        val appListSet = moduleLauncher.getAppModelList()

        appList.addAll(appListSet)

        // Move the logout entry to the end, after a separator
        val checkViewTypePos = appList.indexOf(AppModel(20, ""))
        // Finding the row relies on AppModel equality; for example [A, L(20), B] becomes [A, B,
        // separator, L], and a list without that row is left unchanged.
        if (checkViewTypePos != -1) {
            val removedAppItem = appList.removeAt(checkViewTypePos)
            appList.add(moduleLauncher.getListSeparator())
            appList.add(removedAppItem)
        }

        // Tapping the header launches the module built from id 21 and the account permission
        // string, then closes the drawer.
        val headerView: View? = navigationView?.findViewById(R.id.header)
        headerView?.setOnClickListener {
            val profileAppModel = AppModel(21, "", context.getString(R.string.mwconfig_PERM_MY_ACCOUNT))
            val intent: Intent? = buildModuleIntent(profileAppModel)
            intent?.let {
                launchAppIfExist(it)
            }
            drawerLayout?.closeDrawers()
        }

        val appListView: RecyclerView? = navigationView?.findViewById(R.id.recyclerView)
        appListView?.let { recyclerView->
            if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is ItemDivider }) {
                recyclerView.addItemDecoration(ItemDivider(recyclerView.context, R.drawable.bg_diver))
            }
            isViewTypeExpanded = false
            recyclerView.adapter = AppListAdapter(appList, object : AppListAdapter.OnItemSelectListener {
                override fun onItemSelected(appModel: AppModel) {
                    // Only the first matching branch runs, in this order, so a model flagged both
                    // seprateMenu and isApp takes the first branch; a model matching none launches
                    // nothing but still closes the drawer below.
                    var intent: Intent?
                    when {
                        appModel.seprateMenu == true -> {
                            if (appModel.appId == 20) {
                                // Confirm logout before broadcasting it
                                DialogUtils.showDialogWithHandler(recyclerView.context, "", recyclerView.context.getString(R.string.CHK_LOG_OUT), recyclerView.getContext().getString(R.string.OK), recyclerView.getContext().getString(R.string.CANCEL), DialogInterface.OnClickListener { _, _ ->
                                    val intent = Intent(recyclerView.context, UtilsLogoutReceiver::class.java)
                                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                                    // The token is invalidated and the preference value cleared
                                    // only when a token exists; the broadcast is sent either way,
                                    // but only after the user confirms the dialog.
                                    if (!TextUtils.isEmpty(JWTTokenValidator(recyclerView.context).jwtAuthToken)) {
                                        JWTTokenValidator(recyclerView.context).invalidateAuthToken(JWTTokenValidator(recyclerView.context).jwtAuthToken)
                                        AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                                    }
                                    intent.action = "IS_LOGOUT"
                                    recyclerView.context.sendBroadcast(intent)
                                }, null, false)
                                // End logout options

                            } else {
                                intent = buildModuleIntent(appModel)
                                intent?.let {
                                    launchAppIfExist(it)
                                }
                            }
                        }
                        appModel.isSubMenu == true -> {
                            // Id 23 is the row that shows or hides the view-type rows; it launches
                            // nothing and, by the check at the end, keeps the drawer open.
                            if (appModel.appId == 23) {
                                expandCollapseViewTypes(moduleLauncher)
                            } else {
                                // Submenu rows launch only when the switch or the click flag is
                                // true; a null flag counts as false.
                                if (appModel.isSwitchEnable == true || appModel.enableClick == true) {
                                    intent = buildModuleIntent(appModel)
                                    intent?.let {
                                        launchAppIfExist(it)
                                    }
                                }
                            }
                        }
                        appModel.isViewType == true -> {
                            if (appModel.enableClick == true) {
                                intent = buildModuleIntent(appModel)
                                intent?.let {
                                    launchAppIfExist(it)
                                }
                            }
                        }
                        appModel.isApp == true -> {
                            // Any app other than id 21 is launched through RflxLaunchers, and its
                            // appId is passed as the packageName argument; id 21 goes through the
                            // module intent instead.
                            if (appModel.appId != 21) {
                                launchAppIfExist(RflxLaunchers(recyclerView.context).buildLaunchIntent(appModel.appId), appModel.appId)
                            } else {
                                intent = buildModuleIntent(appModel)
                                intent?.let {
                                    launchAppIfExist(it)
                                }
                            }
                        }
                        // Id 768 is launched as a module even when none of the flags above is set.
                        appModel.appId == 768 -> {
                            intent = buildModuleIntent(appModel)
                            intent?.let {
                                launchAppIfExist(it)
                            }
                        }
                    }

                    // Every tap except the toggle row closes the drawer and resets the expansion
                    // flag, because the next open rebuilds the list without the inserted rows.
                    if (appModel.appId != 23) {
                        drawerLayout?.closeDrawers()
                        isViewTypeExpanded = false
                    }

                }
            })
        }

    }

     /**
      * Always returns a new intent with action "Module.Action", a data URI that carries the
      * moduleId as a query parameter, and the same id in the MODULE_ID extra.
      */
     fun buildModuleIntent(appModel: AppModel): Intent? {
        val action = "Module.Action"
        val uri: Uri? = Uri.parse("qchatmodule://task?moduleId=" + appModel.moduleId)
        val moduleIntent = Intent(action, uri)
        moduleIntent.putExtra("MODULE_ID", appModel.moduleId)
        return moduleIntent
    }

    /**
     * When collapsed, each view-type model is inserted at its own index plus one: a two-item list
     * [X, Y] goes to positions 1 and 2, right after the first row. When expanded, the rows are
     * removed by equality. The flag flips only if the adapter is an AppListAdapter.
     */
    fun expandCollapseViewTypes(moduleLoader: RflxModuleLoader) {
        val appListView: RecyclerView? = navigationView?.findViewById(R.id.recyclerView)
        appListView?.let { recyclerView->
            if (recyclerView.adapter is AppListAdapter) {
                val appAdapter = recyclerView.adapter as AppListAdapter
                val viewTypeModelList: List<AppModel>? = moduleLoader.addViewTypesList()
                if (!isViewTypeExpanded) {
                    viewTypeModelList?.forEach {
                        appAdapter.appList.add(viewTypeModelList.indexOf(it) + 1, it)
                    }
                } else {
                    viewTypeModelList?.forEach {
                        appAdapter.appList.remove(it)
                    }
                }
                appAdapter.notifyDataSetChanged()
                isViewTypeExpanded = !isViewTypeExpanded
            }
        }

    }

    /**
     * Returns this only when both views have the expected types; otherwise it returns null and
     * leaves the stored views untouched.
     */
    fun initAppSwitchDrawer(drawerLayout: View?, navigationView: View?, moduleLauncher: RflxModuleLoader): AppInitiator? {
        if (drawerLayout is DrawerLayout && navigationView is NavigationView) {
            this.drawerLayout = drawerLayout
            this.navigationView = navigationView

            this.drawerLayout?.let { drawerLayout ->
                this.navigationView?.let {
                    drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                        override fun onDrawerStateChanged(newState: Int) {
                            // Rebuilds the list when the drawer begins to settle while the start
                            // drawer is not reported open, so the list is fresh as it appears.
                            if (newState == DrawerLayout.STATE_SETTLING && !this@AppInitiator.drawerLayout!!.isDrawerOpen(Gravity.START)) {
                                initAdapter(moduleLauncher)
                            }
                        }
                    })
                }
                this.navigationView?.let {
                    val userName = it.findViewById<TextView>(R.id.nav_header_username)
                    // The user and profile names are read from the session once, here, and are not
                    // refreshed when the drawer reopens.
                    userName?.text = (RSPSession.getInstance().userName)
                    val profileName = it.findViewById<TextView>(R.id.nav_header_profile)
                    profileName?.text = (RSPSession.getInstance().profileName)
                }

                updateProfileImage()
                this.navigationView?.let {
                    val headerImageView = it.findViewById<RSPButton>(R.id.nav_header_imageView)
                    headerImageView?.setOnClickListener{
                        listener?.profileImageClicked()
                    }
                }

                //disable the gesture
                this.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            // LOCK_MODE_LOCKED_CLOSED blocks swipe gestures, so the drawer opens only through
            // openDrawer, as in showAppSwitchDrawer.
            return this
        }
        return null
    }

    fun initListener(listener: OnProfileImageChange) {
        this.listener = listener
    }

    /**
     * packageName defaults to -1 for module intents; the two strings are the messages passed for a
     * missing module and a missing application.
     */
    fun launchAppIfExist(intent: Intent?, packageName: Int = -1) {
        RflxLaunchers(context).launchAppIfExist(intent, context.getString(R.string.MODEULE_NOT_FOUND), ResourceHandler.getStringValue(R.string.NO_APPLICATION_INSTALLED), packageName)
    }

    /**
     * Does nothing while intent is null.
     */
    fun putExtra(key: String, value: String?) {
        intent?.putExtra(key, value)
    }

    /**
     * Does nothing before initialization. The settling listener may also call initAdapter during
     * the same open, so the list can be rebuilt twice.
     */
    fun showAppSwitchDrawer(moduleLauncher: RflxModuleLoader) {
        drawerLayout?.let {
            it.openDrawer(Gravity.START)
            initAdapter(moduleLauncher)
        }
    }

    /**
     * Updates the badge counts of the store walk, form and broadcast rows if they are listed
     */
    fun updateBadgeView(badgeCountMap: Map<String, Int>) {
        val appListView: RecyclerView? = navigationView?.findViewById(R.id.recyclerView)
        appListView?.let { recyclerView->
            if (recyclerView.adapter is AppListAdapter) {
                // storewalk check
                val appAdapter = recyclerView.adapter as AppListAdapter
                // Each of the three rows is found by AppModel equality and updated only if it is
                // listed and the map has its permission-string key; for example {store walk: 3}
                // sets that row's badge to 3 and leaves the form and broadcast rows unchanged.
                val targetAppModel = AppModel(21, "", context.getString(R.string.mwconfig_PERM_STORE_WALK))
                val indexOfModel = appAdapter.appList.indexOf(targetAppModel)
                if (indexOfModel != -1) {
                    val appModel = appAdapter.appList[indexOfModel]
                    val value: Int? = badgeCountMap[context.getString(R.string.mwconfig_PERM_STORE_WALK)]
                    if (value != null) {
                        appModel.badgeCount = value
                        appAdapter.notifyItemChanged(indexOfModel)
                    }
                }
                // Form check
                val targetTaskAppModel = AppModel(21, "", context.getString(R.string.mwconfig_PERM_FORM))
                val indexTaskModel = appAdapter.appList.indexOf(targetTaskAppModel)
                if (indexTaskModel != -1) {
                    val appModel = appAdapter.appList[indexTaskModel]
                    val value: Int? = badgeCountMap[context.getString(R.string.mwconfig_PERM_FORM)]
                    if (value != null) {
                        appModel.badgeCount = value
                        appAdapter.notifyItemChanged(indexTaskModel)
                    }
                }
                // Broadcast check
                val targetBroadcastAppModel = AppModel(5, "", context.getString(R.string.mwconfig_BROADCAST_SETUP))
                val indexBroadcastModel = appAdapter.appList.indexOf(targetBroadcastAppModel)
                if (indexBroadcastModel != -1) {
                    val appModel = appAdapter.appList[indexBroadcastModel]
                    val value: Int? = badgeCountMap[context.getString(R.string.mwconfig_BROADCAST_SETUP)]
                    if (value != null) {
                        appModel.badgeCount = value
                        appAdapter.notifyItemChanged(indexBroadcastModel)
                    }
                }
            }
        }

    }

    fun updateProfileImage() {
        navigationView?.let { navView->
            val headerImageView: RSPButton? = navView.findViewById(R.id.nav_header_imageView)
            headerImageView?.let {
                // View.findViewById checks the view's own id first, so this passes the header
                // button itself to the Glide helper.
                SetProfileImage.setProfileImageWithGlide(it.context, it.findViewById(R.id.nav_header_imageView), true)
            }
        }
    }
}
