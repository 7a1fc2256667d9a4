package com.talvivo.sdk.internal

import android.app.Activity
import android.hardware.Camera
import android.util.Pair
import android.view.Surface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.math.abs

/**
 * The back camera (android.hardware.Camera): its preview, flash, torch, zoom, exposure and still
 * pictures.
 */
class CameraService {
    private var activity: Activity? = null
    private var camera: Camera? = null

    /** The flash mode (0 auto, 1 on, 2 off) and whether the torch is on. */
    val flashMode = MutableLiveData<Pair<Int, Boolean>>()

    private val mZoomLevel = MutableLiveData<Int>()

    /** The index of the camera's zoom ratio in use, 0 unzoomed. */
    val zoomLevel: LiveData<Int> get() = mZoomLevel

    /** Opens the back camera; throws when it can't be had. */
    fun init(activity: Activity) {
        this.activity = activity
        camera = Camera.open() ?: throw IllegalStateException("no back camera")
    }

    fun isFlashSupported(): Boolean =
        camera?.parameters?.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_ON) == true

    /** Moves the flash mode to the next of auto, on, off and returns it. */
    fun switchFlash(): Int {
        val mode = ((flashMode.value?.first ?: 0) + 1) % FLASH_MODES.size
        flashMode.value = Pair(mode, flashMode.value?.second ?: false)
        return mode
    }

    /** Turns the preview for a screen held in landscape. */
    fun setCameraDisplayOrientationASLandscape() {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info)
        val degrees = when (activity?.windowManager?.defaultDisplay?.rotation) {
            Surface.ROTATION_270 -> 270
            else -> 90
        }
        camera?.setDisplayOrientation((info.orientation - degrees + 360) % 360)
    }

    fun startPreview(preview: CameraPreviewSurface?) {
        val camera = camera ?: return
        preview?.camera = camera
        preview?.let { camera.setPreviewDisplay(it.holder) }
        camera.startPreview()
    }

    fun restartPreview() {
        camera?.startPreview()
    }

    fun stop() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /** Takes a picture with the flash mode in force; the task's result is a ByteArrayWrapper. */
    fun takePictureTask(): Task<ByteArrayWrapper> {
        val source = TaskCompletionSource<ByteArrayWrapper>()
        val camera = camera
        if (camera == null) {
            source.setException(IllegalStateException("camera not opened"))
            return source.task
        }
        if (isFlashSupported()) {
            update { it.flashMode = FLASH_MODES[flashMode.value?.first ?: 0] }
        }
        camera.takePicture(null, null) { data, _ -> source.setResult(ByteArrayWrapper(data)) }
        return source.task
    }

    /** The exposure compensation, from 0 (darkest) to 100 (brightest). */
    fun getBrightness(): Int {
        val parameters = camera?.parameters ?: return BRIGHTNESS_MIDDLE
        val range = parameters.maxExposureCompensation - parameters.minExposureCompensation
        if (range == 0) return BRIGHTNESS_MIDDLE
        return (parameters.exposureCompensation - parameters.minExposureCompensation) * 100 / range
    }

    fun setBrightness(brightness: Int) {
        update {
            val range = it.maxExposureCompensation - it.minExposureCompensation
            it.exposureCompensation = it.minExposureCompensation + brightness.coerceIn(0, 100) * range / 100
        }
    }

    /** Sets the zoom ratio nearest to factor (1.0 unzoomed). */
    fun setZoom(factor: Float) {
        val parameters = camera?.parameters
        if (parameters == null || !parameters.isZoomSupported) return
        val ratios = parameters.zoomRatios
        val level = ratios.indices.minByOrNull { abs(ratios[it] - factor * 100) } ?: 0
        update { it.zoom = level }
        mZoomLevel.value = level
    }

    fun torch(on: Boolean) {
        if (!isFlashSupported()) return
        update { it.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF }
        flashMode.value = Pair(flashMode.value?.first ?: 0, on)
    }

    private fun update(change: (Camera.Parameters) -> Unit) {
        val camera = camera ?: return
        val parameters = camera.parameters
        change(parameters)
        camera.parameters = parameters
    }

    companion object {
        private val FLASH_MODES = arrayOf(
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF
        )
        private const val BRIGHTNESS_MIDDLE = 50
    }
}
