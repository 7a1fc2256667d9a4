/*
 * Shows errors in a dialog with one Close button that only dismisses it; the exception form uses
 * the generic error title.
 */
package com.talvivo.sdk.internal

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.talvivo.sdk.R

/**
 * Shows an error to the user in a dialog that they close.
 */
object ErrorDisplayer {

    fun displayError(context: Context, title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.wprv_global_close, null)
            .show()
    }

    fun displayError(context: Context, exception: Exception) {
        // Falls back to toString when the exception has no localized message.
        displayError(context, context.getString(R.string.wprv_global_error), exception.localizedMessage ?: exception.toString())
    }
}
