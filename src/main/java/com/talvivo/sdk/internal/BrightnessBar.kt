/*
 * Turns the SeekBar callbacks into three optional lambdas. The single listener set in init
 * forwards each progress change, touch start and touch stop to its lambda, and does nothing while
 * that lambda is null. Each setter replaces the earlier lambda of its kind.
 */
package com.talvivo.sdk.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The camera's brightness bar (0 to 100): it tells each change of its progress, whether dragged or
 * set, and when the finger presses and releases it.
 */
class BrightnessBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    private var onProgressChange: ((Int) -> Unit)? = null
    private var onPress: (() -> Unit)? = null
    private var onRelease: (() -> Unit)? = null

    init {
        // Set before any listener exists, so progress runs from 0 to 100 for every caller.
        max = 100
        // A SeekBar holds one change listener, so setting another on this bar would silence all
        // three lambdas.
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onProgressChange?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                onPress?.invoke()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onRelease?.invoke()
            }
        })
    }

    fun setOnProgressChangeListener(listener: (Int) -> Unit) {
        onProgressChange = listener
    }

    fun setOnPressListener(listener: () -> Unit) {
        onPress = listener
    }

    fun setOnReleaseListener(listener: () -> Unit) {
        onRelease = listener
    }
}
