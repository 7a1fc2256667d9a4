/*
 * Drives a question-by-question dialog over one ProcessInfosDamages. refresh reads its current
 * question, its answers and its selected answers, both parsed with Gson as JSON arrays. choose
 * records a tapped answer, then closes or refreshes. Back and close call removeLastAnswer and
 * cancelEdit. The adapter reads the list that refresh replaces, so every change ends in
 * notifyDataSetChanged, and layout exists only once onCreateDialog has run.
 */
package com.talvivo.sdk.internal

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvDialogAnnotationMatrixListBinding
import com.talvivo.sdk.databinding.WprvRowAnnotationDamageBinding
import report.ProcessInfosDamages

/**
 * Walks a damage through the report's matrix questionnaire: each tapped answer leads to the next
 * question. When none is left, onClickListener receives the selected answers (a JSON array of
 * strings); cancelling undoes the answers given and gives it "". The answer equal to strID is
 * highlighted.
 */
class AnnotationMatrixListDialog(
    val processInfosDamages: ProcessInfosDamages,
    val onClickListener: (String) -> Unit,
    val strID: String
) : DialogFragment() {
    /**
     * The framework re-creates a shown dialog through this constructor. The callback went with
     * the old screen, so it closes (onCreate).
     */
    constructor() : this(ProcessInfosDamages(), {}, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With showsDialog off, no dialog is built from the placeholder arguments of the
        // no-argument constructor before dismiss closes the fragment.
        if (savedInstanceState != null) {
            showsDialog = false
            dismiss()
        }
    }

    /**
     * Set in onCreateDialog; refresh before that throws UninitializedPropertyAccessException.
     */
    lateinit var layout: WprvDialogAnnotationMatrixListBinding
    /**
     * Empty until the first refresh, so the list shows no rows until then.
     */
    private var answers: List<String> = emptyList()
    private val mAdapter = ListAdapter()

    private inner class AnswerViewHolder(val mLayout: WprvRowAnnotationDamageBinding) :
        RecyclerView.ViewHolder(mLayout.root) {
        init {
            // The row's shown text is the answer string itself, so setAnswer receives exactly an
            // element of the answers array.
            mLayout.tvDamage.setOnClickListener { choose(mLayout.tvDamage.text.toString()) }
        }
    }

    private inner class ListAdapter : RecyclerView.Adapter<AnswerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder =
            AnswerViewHolder(DataBindingUtil.inflate(layoutInflater, R.layout.wprv_row_annotation_damage, parent, false))

        override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
            holder.mLayout.tvDamage.text = answers[position]
            // A recycled row keeps its old background, so non-matching rows must be reset to 0 or
            // a reused highlight would stay.
            holder.mLayout.tvDamage.setBackgroundResource(
                if (answers[position] == strID) R.drawable.wprv_bg_light_grey_rounded_5 else 0
            )
        }

        override fun getItemCount(): Int = answers.size
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        layout = DataBindingUtil.inflate(activity.layoutInflater, R.layout.wprv_dialog_annotation_matrix_list, null, false)
        layout.recyclerView.layoutManager = LinearLayoutManager(activity)
        layout.recyclerView.adapter = mAdapter
        // After removeLastAnswer, refresh shows the question that answer had replied to.
        layout.butBack.setOnClickListener {
            processInfosDamages.removeLastAnswer()
            refresh()
        }
        layout.butClose.setOnClickListener {
            processInfosDamages.cancelEdit()
            finish("")
        }
        refresh()
        return AlertDialog.Builder(activity, R.style.WprvAlertDialog).setView(layout.root).create()
    }

    /**
     * For example, after the last answer the question turns empty, so the selected answers go to
     * the listener; otherwise the next question and its answers are shown.
     */
    private fun choose(answer: String) {
        processInfosDamages.setAnswer(answer)
        if (processInfosDamages.question.isEmpty()) finish(processInfosDamages.selectedAnswers)
        else refresh()
    }

    /**
     * The listener runs before dismiss, so it is called while the dialog is still attached.
     */
    private fun finish(result: String) {
        onClickListener.invoke(result)
        dismiss()
    }

    private fun refresh() {
        layout.tvQuestion.text = processInfosDamages.question
        // asJsonArray throws IllegalStateException if answers is not a JSON array, and asString
        // throws for a non-primitive element.
        answers = JsonParser.parseString(processInfosDamages.answers).asJsonArray.map { it.asString }
        // Back is offered once an answer has been given.
        layout.butBack.visibility =
            if (JsonParser.parseString(processInfosDamages.selectedAnswers).asJsonArray.size() > 0) View.VISIBLE else View.GONE
        // The whole list was replaced, so every row is rebound.
        mAdapter.notifyDataSetChanged()
    }
}
