package app.switcher

import android.view.View
import android.widget.Button

/**
 * The logout row of the switcher panel: the host logs out.
 */
class LogoutClickListener(private val fragment: SwitcherFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.listener?.setLogout()
    }
}

/**
 * The profile button of the switcher panel: the host shows the user's picture on it again.
 */
class ProfileClickListener(private val fragment: SwitcherFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        (v as? Button)?.let { fragment.listener?.setProfileImageWithGlide(it) }
    }
}
