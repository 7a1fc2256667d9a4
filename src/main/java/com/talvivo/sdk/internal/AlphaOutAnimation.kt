package com.talvivo.sdk.internal

import android.view.animation.AlphaAnimation

/**
 * Fades a view out in 200 ms; with fillAfter the view keeps the end state.
 */
class AlphaOutAnimation(fillAfter: Boolean) : AlphaAnimation(1f, 0f) {
    init {
        duration = 200
        this.fillAfter = fillAfter
    }
}
