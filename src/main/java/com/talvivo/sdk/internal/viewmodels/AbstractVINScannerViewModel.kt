/*
 * Base view model for a VIN scanning screen that holds camera and OCR services and tracks torch
 * state. It maps zoom level and torch state through icon functions into LiveData<Int>, and leaves
 * camera setup and picture capture to subclasses.
 */
package com.talvivo.sdk.internal.viewmodels

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.text.TextBlock
import com.talvivo.sdk.internal.CameraPreviewSurface
import com.talvivo.sdk.internal.CameraService
import com.talvivo.sdk.internal.WPOcrService

abstract class AbstractVINScannerViewModel : ViewModel() {
	var cameraService: CameraService = CameraService()
	var wpOcrService: WPOcrService = WPOcrService()
	var torchState = MutableLiveData<Boolean>()

	init {
		// Starting at false lets toggleFlash unwrap torchState without a null check.
		torchState.value = false
	}

	abstract fun init(activity: Activity, surface: CameraPreviewSurface)

	fun zoomIcon(): LiveData<Int> {
		return Transformations.map(cameraService.zoomLevel, ZoomIconFunction())
	}

	fun flashIcon(): LiveData<Int> {
		return Transformations.map(torchState, FlashIconFunction())
	}

	fun toggleFlash() {
		val newValue = !torchState.value!!
		cameraService.torch(newValue)
		torchState.value = newValue
	}

	fun toggleZoom() {
		// Any nonzero zoom level resets to 1.0, while null or 0 zooms to 2.0, so repeated calls
		// alternate between the two.
		if (cameraService.zoomLevel.value != null && cameraService.zoomLevel.value != 0) {
			cameraService.setZoom(1.0f)
		} else {
			cameraService.setZoom(2.0f)
		}
	}

	abstract fun takePicture(top: Float, bottom: Float): Task<String>

	fun workerVin(detections: Detector.Detections<TextBlock>): String {
		return wpOcrService.vinSetup(detections)
	}
}
