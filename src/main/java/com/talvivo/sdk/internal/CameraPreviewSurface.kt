package com.talvivo.sdk.internal

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceView

/**
 * The camera's preview. A tap focuses the camera on the tapped area: the listener is told the
 * area, then the focus result, then when the focus marker may fade.
 */
class CameraPreviewSurface @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs) {

    interface CameraPreviewListener {
        fun touchOnRect(touchOnRect: RectF)
        fun focusResult(touchOnRect: RectF, success: Boolean)
        fun timeToFade()
    }

    /** The camera shown; CameraService.startPreview sets it. */
    var camera: Camera? = null
    private var listener: CameraPreviewListener? = null

    fun setListener(listener: CameraPreviewListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) return true
        val half = FOCUS_HALF_SIZE_DP * resources.displayMetrics.density
        val touchRect = RectF(event.x - half, event.y - half, event.x + half, event.y + half)
        listener?.touchOnRect(touchRect)
        val camera = camera ?: return true
        val parameters = camera.parameters
        if (parameters.maxNumFocusAreas > 0 && width > 0 && height > 0) {
            // Camera areas run from -1000 to 1000 over the preview.
            val area = Rect(
                toArea(touchRect.left, width), toArea(touchRect.top, height),
                toArea(touchRect.right, width), toArea(touchRect.bottom, height)
            )
            parameters.focusAreas = listOf(Camera.Area(area, 1000))
            camera.parameters = parameters
        }
        camera.autoFocus { success, _ ->
            listener?.focusResult(touchRect, success)
            postDelayed({ listener?.timeToFade() }, FADE_DELAY_MS)
        }
        return true
    }

    private fun toArea(position: Float, size: Int) = (position / size * 2000 - 1000).toInt().coerceIn(-1000, 1000)

    companion object {
        private const val FOCUS_HALF_SIZE_DP = 36
        private const val FADE_DELAY_MS = 1500L
    }
}
