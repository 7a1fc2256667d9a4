package com.talvivo.sdk.internal

import android.app.AlertDialog
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvViewCustomDialogBinding

/**
 * Shows the layout wprv_view_custom_dialog as a dialog: a message and two buttons, which close it
 * unless a subclass sets them otherwise in create().
 */
open class CustomDialogController(private val binding: WprvViewCustomDialogBinding) {

    private var dialog: AlertDialog? = null

    open fun create() {
        binding.butDialogNegative.setText(R.string.wprv_global_cancel)
        binding.butDialogPositive.setText(R.string.wprv_global_validate)
        binding.butDialogNegative.setOnClickListener { dismiss() }
        binding.butDialogPositive.setOnClickListener { dismiss() }
        dialog = AlertDialog.Builder(binding.root.context, R.style.WprvAlertDialog)
            .setView(binding.root)
            .create()
        dialog!!.show()
    }

    open fun dismiss() {
        dialog?.dismiss()
    }
}
