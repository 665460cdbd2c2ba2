/*
 * A serializable entry for the app switcher list that describes an app, header, divider or
 * sub-menu item through nullable flags, colors, icon, URL and badge count. Each secondary
 * constructor delegates to the two-argument one, which sets every flag to false, the strings to
 * empty, and the icon and colors to -1. Each secondary constructor then overrides only its own
 * fields. Equality compares appId and moduleId, while the hash uses appId alone, which equal
 * objects always share.
 */
package com.valmeza.android.appswitcher.models

import java.io.Serializable

class SwitcherAppModel : Serializable {
    var appName: String?=null
    var appId = 0
    var tintColor: Int? = -1
    var textColor: Int? = -1
    var appIcon:Int?=-1
    var isApp: Boolean? = null
    var moduleId: String? = null
    var subMenuText: String? = null
    var seprateMenu: Boolean? = null
    var isSubMenu: Boolean? = null
    var isHeader: Boolean? = null
    var isDivider:Boolean?=null
    var webUrl: String? = null
    var isSwitchEnable:Boolean?=null
    var isViewType:Boolean?=null
    var badgeCount:Int = 0
    var enableClick:Boolean?=null
    var isSelfDescription:Boolean?=null
    constructor(appId: Int, appName: String?) {
        this.appId = appId
        this.appName = appName
        isApp = false
        moduleId = ""
        subMenuText = ""
        appIcon = -1
        // tintColor and textColor copy appIcon right after it is set to -1, so both start at -1.
        tintColor = appIcon!!
        textColor = appIcon!!
        seprateMenu = false
        isSubMenu = false
        enableClick = false
        isHeader = false
        isDivider = false
        isSwitchEnable = false
        isViewType = false
        isSelfDescription = false
    }

    /**
     * Only appIcon differs from the delegated result, and a null appIcon is kept as null.
     */
    constructor(appId: Int, appName: String?, appIcon: Int?) : this(appId ,appName) {
            this.appId = appId
            this.appIcon = appIcon
            this.appName = appName
        }

    constructor(appId: Int, appName: String?, isDivider:Boolean):this(appId,appName){
        this.isDivider = isDivider
    }

    /**
     * For example, (7, 3, "Mail", true, "m1") yields appIcon 3, isApp true and moduleId "m1", with
     * the other flags false and the colors -1.
     */
    constructor(appId: Int, appIcon: Int?, appName: String?,isApp: Boolean?, moduleId: String?) : this(appId, appName, appIcon) {
        this.appId = appId
        this.appIcon = appIcon
        this.appName = appName
        this.isApp = isApp
        this.moduleId = moduleId
    }

    /**
     * Keeps the defaults but replaces the empty moduleId, which equals compares.
     */
    constructor(appId: Int, appName: String?, moduleId: String?) : this(appId, appName) {
        this.moduleId = moduleId
    }

    /**
     * Two models with the same appId but different moduleId are unequal, and a null moduleId
     * equals only another null.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (javaClass != obj?.javaClass) return false
        val appBean = obj as SwitcherAppModel?
        if (appId != appBean!!.appId) return false
        return moduleId == appBean.moduleId
    }

    override fun hashCode(): Int {
        return appId
    }


}
