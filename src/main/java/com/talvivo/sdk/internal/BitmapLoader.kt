package com.talvivo.sdk.internal

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import java.io.File

object BitmapLoader {

    /**
     * Loads the file of the part of each photo that data gives into the target, while the owner
     * lives. A photo with no file for the part clears the target.
     */
    fun load(
        request: RequestManager,
        viewLifecycleOwner: LifecycleOwner,
        ctx: Context,
        part: Int,
        target: Target<Bitmap>,
        data: LiveData<out AbstractPhoto?>
    ) {
        data.observe(viewLifecycleOwner) { photo ->
            val path = photo?.getPath(part)
            if (path.isNullOrEmpty()) {
                request.clear(target)
            } else {
                request.asBitmap()
                    .load(File(path))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(target)
            }
        }
    }
}
