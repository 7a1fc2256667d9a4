package com.talvivo.sdk.internal.viewmodels

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextRecognizer
import com.talvivo.sdk.R
import com.talvivo.sdk.internal.CameraPreviewSurface
import java.util.concurrent.Executors

/**
 * The VIN text scanner's view model: the camera's preview, and pictures read by Play services'
 * text recognizer, off the main thread.
 */
class VINScannerViewModel : AbstractVINScannerViewModel() {
	private lateinit var context: Context
	private var recognizer: TextRecognizer? = null
	private val executor = Executors.newSingleThreadExecutor()

	override fun init(activity: Activity, surface: CameraPreviewSurface) {
		context = activity.applicationContext
		if (recognizer == null) {
			recognizer = TextRecognizer.Builder(context).build()
		}
		cameraService.init(activity)
		cameraService.setCameraDisplayOrientationASLandscape()
		cameraService.startPreview(surface)
	}

	fun stop() {
		cameraService.stop()
	}

	/**
	 * Takes a picture and reads the VIN in its band between top and bottom, fractions of the
	 * picture's height. The result is "" when no VIN is found; the task fails when the recognizer
	 * is not operational (Play services missing or its model not downloaded yet).
	 */
	override fun takePicture(top: Float, bottom: Float): Task<String> {
		val recognizer = recognizer!!
		if (!recognizer.isOperational) {
			return Tasks.forException(IllegalStateException(context.getString(R.string.wprv_vin_recognizer_unavailable)))
		}
		return cameraService.takePictureTask().continueWith(executor) { task ->
			val data = (task.exception?.let { throw it } ?: task.result).data
			val picture = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return@continueWith ""
			val y = (top * picture.height).toInt().coerceIn(0, picture.height - 1)
			val height = ((bottom * picture.height).toInt() - y).coerceIn(1, picture.height - y)
			val frame = Frame.Builder().setBitmap(Bitmap.createBitmap(picture, 0, y, picture.width, height)).build()
			workerVin(Detector.Detections(recognizer.detect(frame), frame.metadata, true))
		}
	}

	override fun onCleared() {
		recognizer?.release()
		executor.shutdown()
		cameraService.stop()
	}
}
