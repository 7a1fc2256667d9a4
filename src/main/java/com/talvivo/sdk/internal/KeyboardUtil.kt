/*
 * Hides the on-screen keyboard through InputMethodManager, addressed by the given view's window
 * token.
 */
package com.talvivo.sdk.internal

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {

    /**
     * Hides the soft keyboard that the view opened.
     */
    fun closeKeyboard(activity: Activity, view: View) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 hide it whether it was shown implicitly or explicitly.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
