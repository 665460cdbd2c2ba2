/*
 * Slides a view out with rfxutils_slide_right_out. When the animation ends the view takes the
 * given visibility; without it the view ends up VISIBLE again.
 */
package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.valmeza.android.utils.R

open class SlideRightOut : Animator {
    constructor(context: Context, view: View) : super(
        view,
        AnimationUtils.loadAnimation(context, R.anim.rfxutils_slide_right_out)
    )

    constructor(context: Context, view: View, visibility: Int) : this(context, view) {
        this.visibilityAfterAnimation = visibility
    }
}
