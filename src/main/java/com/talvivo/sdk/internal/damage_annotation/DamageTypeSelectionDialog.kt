/*
 * Shows a dialog listing six damage type labels read from string resources and reports the tapped
 * row's index through onResult before closing. The row whose index equals selectedType gets a
 * rounded grey background. The close button cancels the dialog, which runs the onCancel callback.
 * When the framework re-creates the fragment from saved state, it uses the no-argument
 * constructor, which gives an empty TYPES list and no-op callbacks. onCreate then closes that copy
 * at once.
 */
package com.talvivo.sdk.internal.damage_annotation

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvDialogAnnotationTypeBinding
import com.talvivo.sdk.databinding.WprvRowAnnotationDamageBinding

class DamageTypeSelectionDialog(
    context: Context?,
    val selectedType: Int,
    var onResult: (Int) -> Unit,
    var onCancel: () -> Unit,
) : DialogFragment() {
    /**
     * The framework re-creates a shown dialog through this constructor. The callbacks went with
     * the old screen, so it closes (onCreate).
     */
    constructor() : this(null, -1, {}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // With showsDialog off, the fragment does not build a dialog for this copy while the
            // dismissal goes through.
            showsDialog = false
            dismiss()
        }
    }

    private inner class DamageViewHolder internal constructor(var mLayout: WprvRowAnnotationDamageBinding) :
        RecyclerView.ViewHolder(mLayout.root) {
        /**
         * The click listener is set only once, in init, so it reads the index stored by the latest
         * set call. This keeps the reported index right after the row is recycled.
         */
        var mWhich: Int = 0

        init {
            mLayout.tvDamage.setOnClickListener {
                onResult.invoke(mWhich)
                dismiss()
                mAdapter.notifyDataSetChanged()
            }
        }

        fun set(which: Int) {
            mWhich = which
            // which comes from the adapter position, and getItemCount is TYPES.size, so the index
            // is always in range.
            val type = TYPES[which].toString()
            // For example, selectedType 2 highlights the third row, while -1 from the no-argument
            // constructor highlights none.
            val isSelected = which == selectedType
            mLayout.tvDamage.text = type
            if (isSelected) {
                mLayout.tvDamage.setBackgroundResource(R.drawable.wprv_bg_light_grey_rounded_5)
            } else {
                // Resource 0 clears the background, so a recycled row that was highlighted before
                // does not keep the highlight.
                mLayout.tvDamage.setBackgroundResource(0)
            }
        }
    }

    private inner class ListAdapter :
        RecyclerView.Adapter<DamageViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): DamageViewHolder {
            val view = DataBindingUtil.inflate<WprvRowAnnotationDamageBinding>(
                layoutInflater,
                R.layout.wprv_row_annotation_damage, parent, false
            )
            return DamageViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: DamageViewHolder,
            position: Int,
        ) {
            holder.set(position)
        }

        override fun getItemCount(): Int {
            return TYPES.size
        }
    }

    lateinit var layout: WprvDialogAnnotationTypeBinding
    /**
     * The adapter is built with the fragment, but it reads layoutInflater only when the
     * RecyclerView creates rows, which happens after onCreateDialog has attached it.
     */
    private val mAdapter =
        ListAdapter()
    /**
     * The order of these six strings defines the indices passed to onResult. A null context leaves
     * the list empty, so the dialog shows no rows.
     */
    var TYPES: Array<CharSequence> = if (context == null) emptyArray() else arrayOf(
        context.getString(R.string.wprv_report_annotation_type_0),
        context.getString(R.string.wprv_report_annotation_type_1),
        context.getString(R.string.wprv_report_annotation_type_2),
        context.getString(R.string.wprv_report_annotation_type_3),
        context.getString(R.string.wprv_report_annotation_type_4) , context.getString(R.string.wprv_report_annotation_type_5)
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val builder = AlertDialog.Builder(activity, R.style.WprvAlertDialog)
        layout = DataBindingUtil.inflate(
            activity.layoutInflater,
            R.layout.wprv_dialog_annotation_type, null, false
        )
        layout.recyclerView.layoutManager = LinearLayoutManager(activity)
        layout.recyclerView.adapter = mAdapter
        // cancel() is used rather than dismiss() because cancelling reaches the onCancel override
        // below, which invokes the callback.
        layout.butClose.setOnClickListener { this@DamageTypeSelectionDialog.dialog?.cancel() }
        builder.setView(layout.root)
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        // The callback runs before the base class handles the cancel.
        onCancel.invoke()
        super.onCancel(dialog)
    }
}
