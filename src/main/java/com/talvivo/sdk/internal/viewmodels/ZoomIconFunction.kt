package com.talvivo.sdk.internal.viewmodels

import androidx.arch.core.util.Function
import com.talvivo.sdk.R

/** The zoom button's icon for the camera's zoom level: zoom in when unzoomed, else zoom out. */
class ZoomIconFunction : Function<Int, Int> {
    override fun apply(zoomLevel: Int?): Int =
        if (zoomLevel == null || zoomLevel == 0) R.drawable.wprv_ic_zoom_in else R.drawable.wprv_ic_zoom_out
}
