package com.talvivo.sdk.internal

/**
 * The JPEG bytes of a picture the camera took, as the result of CameraService.takePictureTask.
 */
class ByteArrayWrapper(val data: ByteArray)
