package com.talvivo.sdk.internal

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target that hands the loaded photo to a NoteSurfaceView.
 */
class NoteSurfaceViewTarget(private val view: NoteSurfaceView) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        view.setBitmap(null)
    }
}
