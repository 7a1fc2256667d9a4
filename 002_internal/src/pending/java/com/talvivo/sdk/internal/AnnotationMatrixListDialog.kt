package com.talvivo.sdk.internal

import androidx.fragment.app.DialogFragment
import report.ProcessInfosDamages

/**
 * Pending (issue 4, matrix annotation): only the form that PhotoDamageAnnotationActivity compiles
 * against. Delete this file when the real AnnotationMatrixListDialog is written.
 */
class AnnotationMatrixListDialog(
    val processInfosDamages: ProcessInfosDamages,
    val onClickListener: (String) -> Unit,
    val strID: String
) : DialogFragment()
