package com.talvivo.sdk.internal

import android.content.Context

/**
 * Pending (issue 6, VIN scanning, writes the real one): only the call the additional photo screen
 * makes, so that it builds. Delete this file when the real ErrorDisplayer.kt builds.
 */
object ErrorDisplayer {
    fun displayError(context: Context, exception: Exception) {}
}
