package com.valmeza.android.utils.animations

import android.view.View
import android.view.animation.Animation

/**
 * Animator that can be used to play animations
 */
open class Animator(protected var view: View, protected var animation: Animation) :
    Animation.AnimationListener {

    /**
     * Applied in onAnimationEnd. Defaults to 0, which is View.VISIBLE, so the view stays shown
     * unless a subclass constructor sets another value.
     */
    internal var visibilityAfterAnimation: Int = 0

    init {

        // initially hide the content view, we'll show it when the animation is started
        view.visibility = View.INVISIBLE

        // set itself as the animation's listener
        animation.setAnimationListener(this)
    }

    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {
        // Removes the hardware layer that start() turned on, before the final visibility is
        // applied.
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        view.visibility = visibilityAfterAnimation
    }

    override fun onAnimationRepeat(animation: Animation) {
        // ignore this event
    }

    /**
     * Returns this so calls can be chained, as in setDuration(800).start().
     */
    fun setDuration(time: Long): Animator {
        animation.duration = time
        return this
    }

    fun start() {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.animation = animation
        view.animate().withLayer().start()
    }
}
