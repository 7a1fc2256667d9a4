/*
 * Fills the shared custom dialog layout with an import prompt. super.create() runs first, then the
 * texts and click listeners are set. The negative button only closes the dialog, while the
 * positive button runs onImport and then closes it.
 */
package com.talvivo.sdk.internal.damage_annotation

import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvViewCustomDialogBinding
import com.talvivo.sdk.internal.CustomDialogController

class ImportDamageDialogController(
    val layout: WprvViewCustomDialogBinding,
    val onImport: () -> Unit,
) : CustomDialogController(layout) {

    override fun create() {
        super.create()

        layout.butDialogNegative.setText(R.string.wprv_do_nothing)
        layout.butDialogPositive.setText(R.string.wprv_import)
        layout.message.setText(R.string.wprv_import_annotations_title)
        layout.butDialogNegative.setOnClickListener {
            dismiss()
        }
        layout.butDialogPositive.setOnClickListener {
            onImport.invoke()
            dismiss()
        }
    }
}
