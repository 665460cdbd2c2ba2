package app.listener

import android.content.Intent
import android.widget.Button
import com.valmeza.android.appswitcher.models.SwitcherAppModel

/**
 * What the switcher panel asks of its host: the profile picture, logout, launching a module, and
 * the expand or collapse of the module list.
 */
interface SwitcherListener {
    fun setProfileImageWithGlide(button: Button)
    fun setLogout()
    fun launchAppIfExist(intent: Intent)
    fun launchAppIfExist(appId: Int)
    fun onListExpandCollapse(appList: ArrayList<ArrayList<SwitcherAppModel>>)
}
