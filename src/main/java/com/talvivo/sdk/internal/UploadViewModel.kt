package com.talvivo.sdk.internal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvivo.sdk.pendingUpload
import com.talvivo.sdk.uploadReport
import kotlin.concurrent.thread

/**
 * Sends the current report (uploadReport) on a background thread: progress follows the parts sent
 * (0-100), then successEvent; a failure posts failedEvent with its exception. Without an upload id
 * nothing is sent and uploadFinishEvent is posted. Until sent, the id is pendingUpload, which a
 * background request made before the screen closes takes over.
 */
internal class UploadViewModel : ViewModel() {
    val failedEvent = MutableLiveData<Throwable>()
    val successEvent = MutableLiveData<Boolean>()
    val progress = MutableLiveData<Float>()
    val uploadFinishEvent = MutableLiveData<Boolean>()

    fun sendUpload(uploadId: String?) {
        if (uploadId == null) {
            uploadFinishEvent.value = true
            return
        }
        pendingUpload = uploadId
        thread {
            try {
                uploadReport(uploadId) { progress.postValue(it) }
                pendingUpload = null
                successEvent.postValue(true)
            } catch (e: Exception) {
                failedEvent.postValue(e)
            }
        }
    }

    override fun onCleared() {
        pendingUpload = null
    }
}
