/*
 * Holds the damage annotations of one process of the current report, chosen by processIndex.
 * curPhoto maps the report live data to that process. annotations maps curPhoto to its damages,
 * read from the drop-off or the drop-in set. selectedNote combines that list with
 * selectedNoteIndex, so it updates when either of them changes. The edit methods change the
 * objects held in these live values directly. The Factory builds the model by reflection, so the
 * (Int, Boolean) constructor signature must stay.
 */
package com.talvivo.sdk.internal.damage_annotation

import android.graphics.RectF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvivo.sdk.internal.ReportProvider
import com.talvivo.sdk.internal.livedata.WPReportLiveData
import com.talvivo.sdk.internal.models.IProcess
import com.talvivo.sdk.internal.models.IProcessInfos
import com.talvivo.sdk.internal.models.IReport
import com.talvivo.sdk.internal.models.WPProcess
import com.talvivo.sdk.internal.models.WPProcessInfos
import report.ProcessInfosDamages

class PhotoDamageAnnotationViewModel(private val processIndex: Int, private val dropin: Boolean) : ViewModel() {

    class Factory(private val processIndex: Int, private val dropin: Boolean) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Int::class.java and Boolean::class.java are the primitive types, which match the
            // non-null constructor parameters. Changing those parameters makes this lookup fail at
            // runtime.
            return modelClass.getConstructor(Int::class.java, Boolean::class.java)
                .newInstance(processIndex, dropin)
        }
    }

    /**
     * Holds a position in the annotations list, or null when nothing is selected.
     */
    private var selectedNoteIndex = MutableLiveData<Int?>()

    var annotationMenuVisibility = MutableLiveData<Boolean?>()

    val curPhoto: LiveData<IProcess?>
    var curPhotoMatrix: WPProcess? = null
    val annotations: LiveData<List<IProcessInfos?>?>
    val selectedNote: LiveData<IProcessInfos?>

    init {
        // Starts at false so that switchAnnotationMenu can read a non-null value.
        annotationMenuVisibility.setValue(false)
        curPhoto =
            Transformations.map<IReport?, IProcess?>(WPReportLiveData(ReportProvider.getReport())) { report -> report?.getProcess(processIndex) }

        // getWPProcess already stores its result in curPhotoMatrix, and this assignment stores the
        // same value again.
        curPhotoMatrix = getWPProcess()

        annotations =
            Transformations.map<IProcess?, List<IProcessInfos?>?>(curPhoto) {
                val array: MutableList<IProcessInfos?> = ArrayList<IProcessInfos?>()

                val damageCount = damageCount()
                for (i in 0..<damageCount) {
                    val damage = damageAt(i)
                    if (damage != null) {
                        array.add(damage)
                    }
                }

                array
            }

        // Each new list re-subscribes to selectedNoteIndex. A null index or one outside the list
        // gives null, for example index 2 with a list of size 2.
        this.selectedNote = Transformations.switchMap<List<IProcessInfos?>?, IProcessInfos?>(
            annotations
        ) { l ->
            Transformations.map<Int?, IProcessInfos?>(selectedNoteIndex) { index ->
                if (l != null && index != null && index >= 0 && index < l.size) l.get(index) else null
            }
        }
    }

    fun getWPProcess(): WPProcess? {
        val wpReport = ReportProvider.wpReport
        if (wpReport != null) {
            this.curPhotoMatrix = wpReport.getWPProcess(processIndex)
            return this.curPhotoMatrix
        }
        else return null
    }

    fun getProcessInfos(p: WPProcess?, index: Int): WPProcessInfos? {
        if (p == null) return null
        else return (if (p.report!!.isDropin) p.dropinWPDamageGet(index)
        else p.dropoffWPDamageGet(index))
    }

    fun createProcessInfosDamages(oval: RectF): WPProcess? {
        val wpProcess = getWPProcess()

        if (wpProcess != null) {
            val damageSize = wpProcess.createDamageForMatrix(
                0, oval.left, oval.top, oval.width(), oval.height()
            )
            // The value returned by createDamageForMatrix becomes the selection index.
            selectedNoteIndex.setValue(damageSize)
            return wpProcess
        }
        return null
    }

    fun createAnnotationMatrix(
        process: WPProcess,
        result: String,
        oval: RectF,
        processInfosDamages: ProcessInfosDamages
    ) {
        process.updateLastChangeTime()
        // The selection is set before selectedNote is read, so description and choice come from
        // that entry. selectedNote holds a value only while it is observed.
        selectedNoteIndex.setValue(processInfosDamages.index.toInt())
        process.addInfos(
            processInfosDamages.index.toInt(),
            selectedNote.getValue()?.description,
            selectedNote.getValue()?.choice!!,
            0,
            oval.left,
            oval.top,
            oval.width(),
            oval.height()
        )

        this.curPhotoMatrix = process
    }

    fun createAnnotation(type: Int, oval: RectF) {
        if (curPhoto.getValue() != null) {
            val damageIndex = curPhoto.getValue()!!
                .createDamage(type, oval.left, oval.top, oval.width(), oval.height())
            selectedNoteIndex.setValue(damageIndex)

            curPhoto.getValue()!!
                .addInfos(
                    damageIndex,
                    selectedNote.getValue()?.description,
                    selectedNote.getValue()?.choice!!, type, oval.left, oval.top,
                    oval.width(),
                    oval.height()
                )
        }
    }

    private fun damageCount(): Int {
        val report = ReportProvider.getReport() ?: return 0
        val process = curPhoto.getValue() ?: return 0
        // The drop-off set is used only when this model is not drop-in, the report is not drop-in,
        // and report.dropoff is true. For example, dropin=false, isDropin=false and dropoff=false
        // still read the drop-in set.
        return if (!dropin && !report.isDropin && report.dropoff) process.dropoffDamageCount()
        else process.dropinDamageCount()
    }

    private fun damageAt(index: Int): IProcessInfos? {
        val report = ReportProvider.getReport() ?: return null
        val process = curPhoto.getValue() ?: return null
        return if (!dropin && !report.isDropin && report.dropoff)
            process.dropoffDamageGet(index)
        else process.dropinDamageGet(index)
    }

    fun openAnnotationAt(index: Int) {
        val damageCount = damageCount()
        for (i in 0..<damageCount) {
            // The first null damage ends the whole search without a selection.
            val damage = damageAt(i) ?: return
            // This compares the damage's own index field, then selects with that value as the list
            // position.
            if (damage.index == index) {
                openAnnotation(damage.index)
                return
            }
        }
    }

    fun openAnnotation(index: Int) {
        selectedNoteIndex.setValue(index)
    }

    fun removeAnnotation() {
        val note = selectedNote.getValue() ?: return
        // The selection is cleared first, so selectedNote no longer holds the note once it is
        // removed.
        unselectAnnotation()
        if (curPhoto.getValue() != null) {
            curPhoto.getValue()!!.removeDamage(note)
        }
    }

    fun unselectAnnotation() {
        selectedNoteIndex.setValue(null)
    }

    fun editDamageDescription(note: String) {
        if (selectedNote.getValue() != null) {
            selectedNote.getValue()!!.description = note
        }
    }

    fun editChoice(choice: Int) {
        if ( selectedNote.getValue() != null) {
            selectedNote.getValue()!!.choice =  choice
        }
    }

    fun editDamageOval(oval: DamageOval) {
        // oval.index is used as a position in the annotations list.
        if (annotations.getValue()?.get(oval.index) != null) {
            annotations.getValue()?.get(oval.index)?.setRect(oval.oval.left, oval.oval.top, oval.oval.width(), oval.oval.height())
        }
    }

    fun switchAnnotationMenu() {
        // This relies on the false value set in init.
        val showMenu = annotationMenuVisibility.getValue()!!
        annotationMenuVisibility.setValue(!showMenu)
    }

    fun isEditable(): Boolean
        {
            // With no report, nothing is editable. History reports are never editable, and a
            // drop-in model is editable only on a drop-in report. Any other case is editable.
            val report = ReportProvider.getReport() ?: return false
            return if (report.isHistory) false
            else if (dropin) report.isDropin
            else true
        }
}
