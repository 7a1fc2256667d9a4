/*
 * Converts dp to pixels with the display's density; at a density of 2.0, 8 dp gives 16.0 px.
 */
package com.talvivo.sdk.internal

import android.content.res.Resources
import android.util.TypedValue

object DimenUtil {

    /**
     * dp in pixels of the screen.
     */
    fun dpToPix(resources: Resources, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
}
