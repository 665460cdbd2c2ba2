package com.valmeza.android.account.managers.presenters

import java.io.Serializable

/**
 * A row of the app-switch drawer (twin of appswitcher.models.SwitcherAppModel). Rows made with
 * the named arguments are suite apps to launch (isApp); the positional constructors make the
 * other rows (logout, separators, module entries) and the models used to look rows up. Two rows
 * are equal when appId and moduleId are.
 */
class AppModel(
    var appId: Int,
    var appName: String?,
    var enableClick: Boolean? = false,
    var permissionName: String? = ""
) : Serializable {
    var isApp: Boolean? = true
    var moduleId: String? = ""
    var subMenuText: String? = ""
    var appIcon: Int? = -1
    var tintColor: Int? = -1
    var textColor: Int? = -1
    var seprateMenu: Boolean? = false
    var isSubMenu: Boolean? = false
    var isHeader: Boolean? = false
    var isDivider: Boolean? = false
    var isSwitchEnable: Boolean? = false
    var isViewType: Boolean? = false
    var badgeCount: Int = 0

    constructor(appId: Int, appName: String?) : this(appId, appName, false, "") {
        isApp = false
    }

    constructor(appId: Int, appName: String?, moduleId: String?) : this(appId, appName) {
        this.moduleId = moduleId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val appModel = other as AppModel
        if (appId != appModel.appId) return false
        return moduleId == appModel.moduleId
    }

    override fun hashCode(): Int {
        return appId
    }
}
