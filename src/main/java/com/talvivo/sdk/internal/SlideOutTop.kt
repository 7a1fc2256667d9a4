package com.talvivo.sdk.internal

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Slides a view out to the top in 200 ms; with fillAfter the view keeps the end state.
 */
class SlideOutTop(fillAfter: Boolean) : TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f) {
    init {
        duration = 200
        this.fillAfter = fillAfter
    }
}
