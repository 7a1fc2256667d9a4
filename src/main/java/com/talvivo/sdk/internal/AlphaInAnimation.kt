package com.talvivo.sdk.internal

import android.view.animation.AlphaAnimation

/**
 * Fades a view in in 200 ms; with fillAfter the view keeps the end state.
 */
class AlphaInAnimation(fillAfter: Boolean) : AlphaAnimation(0f, 1f) {
    init {
        duration = 200
        this.fillAfter = fillAfter
    }
}
