package com.talvivo.sdk.internal.damage_annotation

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.JsonParser
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvDialogDamageDetailMatrixBinding
import com.talvivo.sdk.internal.models.IProcessInfos
import com.talvivo.sdk.internal.models.WPProcessInfos

/**
 * The selected matrix damage: its index and its answers ("answer - answer"); when the report is
 * editable it can be removed. However the user closes it, the selection is cleared and the
 * listener set with setOnDismissListener is told.
 */
class DammageDetailMatrixDialog : DialogFragment() {

    lateinit var layout: WprvDialogDamageDetailMatrixBinding

    lateinit var viewModel: PhotoDamageAnnotationViewModel

    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the selection is the activity's.
        viewModel = ViewModelProviders.of(requireActivity())[PhotoDamageAnnotationViewModel::class.java]
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        layout = DataBindingUtil.inflate(activity.layoutInflater, R.layout.wprv_dialog_damage_detail_matrix, null, false)

        layout.butClose.setOnClickListener { dismiss() }
        if (viewModel.isEditable()) {
            layout.butTrash.setOnClickListener {
                androidx.appcompat.app.AlertDialog.Builder(activity, R.style.WprvAlertDialog)
                    .setMessage(R.string.wprv_camera_annotation_alert_remove_title)
                    .setPositiveButton(R.string.wprv_camera_annotation_alert_remove_remove) { _, _ -> viewModel.removeAnnotation() }
                    .setNegativeButton(R.string.wprv_global_cancel, null)
                    .show()
            }
        } else {
            layout.butTrash.visibility = View.GONE
        }

        // The activity owns the observer, so it is removed in onDestroyView.
        viewModel.selectedNote.observe(activity, selectedNoteObserver)
        return AlertDialog.Builder(activity, R.style.WprvAlertDialog).setView(layout.root).create()
    }

    private val selectedNoteObserver = Observer<IProcessInfos?> { note ->
        val info = (note as? WPProcessInfos)?.info
        layout.tvAnnotationIndex.text = note?.let { (it.index + 1).toString() } ?: ""
        layout.tvAnswers.text = info?.let {
            JsonParser.parseString(it.selectedAnswers).asJsonArray.joinToString(" - ") { answer -> answer.asString }
        } ?: ""
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dialog that only goes with its screen (a rotation) keeps the selection.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        viewModel.unselectAnnotation()
        dismissListener?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        viewModel.selectedNote.removeObserver(selectedNoteObserver)
        super.onDestroyView()
    }
}
