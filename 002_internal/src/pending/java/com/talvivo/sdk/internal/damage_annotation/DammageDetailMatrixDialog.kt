package com.talvivo.sdk.internal.damage_annotation

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * Pending (issue 4, matrix annotation): only the form that PhotoDamageAnnotationActivity compiles
 * against. Delete this file when the real DammageDetailMatrixDialog is written.
 */
class DammageDetailMatrixDialog : DialogFragment() {
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {}
}
