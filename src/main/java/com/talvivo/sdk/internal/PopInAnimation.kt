package com.talvivo.sdk.internal

import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation

/**
 * Pops a view in from nothing to its size, about its centre, overshooting a little, in 300 ms;
 * with fillAfter the view keeps the end state.
 */
class PopInAnimation(fillAfter: Boolean) :
    ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {
    init {
        duration = 300
        interpolator = OvershootInterpolator()
        this.fillAfter = fillAfter
    }
}
