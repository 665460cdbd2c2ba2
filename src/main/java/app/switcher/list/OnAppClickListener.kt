package app.switcher.list

import com.valmeza.android.appswitcher.models.SwitcherAppModel

/**
 * A click on a switcher row, handed on with the row's model.
 */
interface OnAppClickListener {
    fun onAppClicked(appModel: SwitcherAppModel)
}
