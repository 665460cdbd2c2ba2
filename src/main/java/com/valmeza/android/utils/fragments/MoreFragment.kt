/*
 * Hosts the app switcher panel in the More tab and handles the actions the panel requests. The
 * module loader comes from newInstance or, when none was given, from the application.
 * onViewCreated then reuses the switcher panel already in moreContainer or builds a new one, and
 * registers this fragment as its listener. Building the panel packs the current session and URLs
 * into a map. It also converts each of the loader's app models into a switcher model, so the
 * loader must be set before the panel is created. Later callbacks look the panel up again in the
 * child fragment manager.
 */
package com.valmeza.android.utils.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.listener.SwitcherListener
import app.switcher.SwitcherFragment
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.appswitcher.models.SwitcherAppModel
import com.valmeza.android.utils.R
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.login.AppInitiator
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.network.SetProfileImage
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle

/**
 * The More tab: hosts the app switcher panel (SwitcherFragment) with the session, the module list
 * of the module loader and the tint color, and carries out what the panel asks for (profile
 * picture, launching, logout).
 */
class MoreFragment : Fragment(), SwitcherListener {
    private var moduleLoader: RflxModuleLoader? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rfxutils_fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment the system recreated has no loader from newInstance; the app is the loader.
        if (moduleLoader == null) moduleLoader = requireActivity().application as? RflxModuleLoader
        // Restored panels are found by id and reused, so a recreated fragment does not stack a
        // second panel over the first.
        val switcherFragment = childFragmentManager.findFragmentById(R.id.moreContainer) as? SwitcherFragment
            ?: createSwitcherFragment().also {
                childFragmentManager.beginTransaction().replace(R.id.moreContainer, it).commit()
            }
        // The listener is assigned on the instance itself for both reused and new panels, so it
        // does not wait for the asynchronous commit.
        switcherFragment.listener = this
        // Module rows go to the app's own module link, as the drawer's (AppInitiator) do.
        switcherFragment.setScheme("qchatmodule")
    }

    /**
     * The session map is read once, when the panel is built, so later session changes do not reach
     * an existing panel.
     */
    private fun createSwitcherFragment(): SwitcherFragment {
        val context = requireContext()
        val urlUtils = UrlUtils(context)
        val session = RSPSession.getInstance()
        val sessionInfo = HashMap<String, String>()
        sessionInfo["userName"] = session.userName
        sessionInfo["kernelUrl"] = urlUtils.getUrl(256)
        sessionInfo["domainKey"] = session.domainKey
        sessionInfo["authToken"] = session.authToken
        sessionInfo["referenceUrl"] = urlUtils.getUrl(512)
        sessionInfo["domainId"] = session.domainId
        val appList = ArrayList<SwitcherAppModel>(0)
        // With no loader, or no models, the panel starts with an empty app list.
        moduleLoader?.getAppModelList()?.forEach { appList.add(toSwitcherModel(it)) }
        return SwitcherFragment.newInstance(
            sessionInfo,
            RSPStyle.getColor(RSPColor.TINT_COLOR),
            getString(R.string.display_build_num),
            appList,
            ""
        )
    }

    /**
     * Copies an AppModel into the panel's model field by field: id, name and module id through the
     * constructor, and the display flags, colours and badge count by assignment. It is used for
     * both the main list and the view-type list.
     */
    private fun toSwitcherModel(model: AppModel): SwitcherAppModel {
        val switcherModel = SwitcherAppModel(model.appId, model.appName, model.moduleId)
        switcherModel.appIcon = model.appIcon
        switcherModel.tintColor = model.tintColor
        switcherModel.textColor = model.textColor
        switcherModel.isApp = model.isApp
        switcherModel.subMenuText = model.subMenuText
        switcherModel.seprateMenu = model.seprateMenu
        switcherModel.isSubMenu = model.isSubMenu
        switcherModel.isHeader = model.isHeader
        switcherModel.isDivider = model.isDivider
        switcherModel.isSwitchEnable = model.isSwitchEnable
        switcherModel.isViewType = model.isViewType
        switcherModel.badgeCount = model.badgeCount
        switcherModel.enableClick = model.enableClick
        return switcherModel
    }

    override fun setProfileImageWithGlide(button: Button) {
        SetProfileImage.setProfileImageWithGlide(requireContext(), button, true)
    }

    /**
     * Asks first, as the drawer does, then logs out.
     */
    override fun setLogout() {
        val context = requireContext()
        // Only the OK button calls logout. The cancel button has no handler and just closes the
        // dialog.
        DialogUtils.showDialogWithHandler(context, "", getString(R.string.CHK_LOG_OUT), getString(R.string.OK),
            getString(R.string.CANCEL), DialogInterface.OnClickListener { _, _ ->
                AndroidUtils.callLogout(context)
            }, null, false)
    }

    override fun launchAppIfExist(intent: Intent) {
        AppInitiator(requireContext()).launchAppIfExist(intent)
    }

    /**
     * Builds the launch intent from the app id and passes both the intent and the id on to
     * AppInitiator.
     */
    override fun launchAppIfExist(appId: Int) {
        val context = requireContext()
        AppInitiator(context).launchAppIfExist(RflxLaunchers(context).buildLaunchIntent(appId), appId)
    }

    /**
     * The view-type section is filled with the loader's view types.
     */
    override fun onListExpandCollapse(appList: ArrayList<ArrayList<SwitcherAppModel>>) {
        // Does nothing if the panel is not in the container.
        val switcherFragment = childFragmentManager.findFragmentById(R.id.moreContainer) as? SwitcherFragment ?: return
        // If there is no loader, or the loader returns no view-type list, the panel is not
        // refreshed and keeps its current lists.
        val viewTypes: List<AppModel>? = moduleLoader?.addViewTypesList()
        viewTypes?.let { types ->
            switcherFragment.refreshModules(appList, ArrayList(types.map { toSwitcherModel(it) }))
        }
    }

    companion object {
        /**
         * The loader is stored in a plain field, not in the arguments, so it is lost when the
         * system recreates the fragment.
         */
        fun newInstance(moduleLoader: RflxModuleLoader): Fragment {
            val fragment = MoreFragment()
            fragment.moduleLoader = moduleLoader
            return fragment
        }
    }
}
