/*
 * Shows the view model's selected damage annotation in a dialog: its type title, 1-based index,
 * description and its extra pictures, up to the current photo's maximum. The dialog shares one
 * PhotoDamageAnnotationViewModel with its activity. onCreate fetches it before onCreateDialog
 * reads it. onCreateDialog inflates the binding, wires the buttons, and then registers
 * selectedNoteObserver, which refills the views each time the selected note changes. Description,
 * type and removal edits go back through the view model, both validate and cancel unselect the
 * annotation, and onDestroyView removes the observer.
 */
package com.talvivo.sdk.internal.damage_annotation

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvDamageDetailDialogBinding
import com.talvivo.sdk.internal.DimenUtil
import com.talvivo.sdk.internal.KeyboardUtil
import com.talvivo.sdk.internal.models.IProcessInfos

class DamageDetailDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog before the observer is registered, so the observer never touches
     * it uninitialised.
     */
    lateinit var layout: WprvDamageDetailDialogBinding

    private var pendingDismissListener: DialogInterface.OnDismissListener? = null

    lateinit var viewModel : PhotoDamageAnnotationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so this is the same instance the activity and its other
        // fragments use; activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!)[PhotoDamageAnnotationViewModel::class.java]
    }

    /**
     * The listener is kept here and told in onDismiss: the dialog's own dismiss listener is the
     * fragment's. It is not told when the dialog only goes with its screen (a rotation).
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        pendingDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) pendingDismissListener?.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity, R.style.WprvAlertDialog)
        val inflater = activity!!.layoutInflater


        layout = DataBindingUtil.inflate(inflater, R.layout.wprv_damage_detail_dialog, null, false)

        // Read-only mode turns the validate button into a white close button with dark text;
        // editable mode makes it a primary-coloured validate button. MULTIPLY tints the existing
        // background drawable.
        if(!viewModel.isEditable()){
            layout.butAnnotationValidate.background.setColorFilter(resources.getColor(R.color.wprv_white), PorterDuff.Mode.MULTIPLY)
            layout.butAnnotationValidate.setTextColor(resources.getColor(R.color.wprv_dark))
            layout.butAnnotationValidate.text = this.context!!.getString(R.string.wprv_global_close)
        }else{
            layout.butAnnotationValidate.background.setColorFilter(resources.getColor(R.color.wprv_primary), PorterDuff.Mode.MULTIPLY)
            layout.butAnnotationValidate.setTextColor(resources.getColor(R.color.wprv_white))
            layout.butAnnotationValidate.text = this.context!!.getString(R.string.wprv_global_validate)
        }
        layout.butTrash.background.setColorFilter(resources.getColor(R.color.wprv_annotation), PorterDuff.Mode.MULTIPLY)

        builder.setView(layout.root)

        layout.butAddPhoto.setOnClickListener {
            // This button is only visible when the note has no pictures, so the first slot, 0, is
            // the one to shoot.
            startPhotoShoot(0)
        }

        layout.editAnnotationComment.isEnabled = viewModel.isEditable()
        layout.butAnnotationValidate.setOnClickListener {
            // The typed description is saved only when editable, but the annotation is unselected
            // in both modes; the click does not call dismiss itself.
            if(viewModel.isEditable()) {
                KeyboardUtil.closeKeyboard(activity!!, layout.editAnnotationComment)
                viewModel.editDamageDescription(layout.editAnnotationComment.text.toString())
            }
            viewModel.unselectAnnotation()
        }

        if(viewModel.isEditable()){
            layout.butTrash.visibility = View.VISIBLE
            layout.butTrash.setOnClickListener {
                // A confirmation step: only the positive button removes the annotation, and the
                // negative button has no listener, so it just closes the alert.
                val builder2 = androidx.appcompat.app.AlertDialog.Builder(this.context!!, R.style.WprvAlertDialog)
                builder2.setMessage(R.string.wprv_camera_annotation_alert_remove_title)
                builder2.setPositiveButton(R.string.wprv_camera_annotation_alert_remove_remove) { _, _ ->
                    Log.i("DamageDetailDialog", "remove annotation")
                    viewModel.removeAnnotation()
                }
                builder2.setNegativeButton(R.string.wprv_global_cancel, null)
                builder2.show()
            }
        }else{
            layout.butTrash.visibility = View.GONE
        }

        if(viewModel.isEditable()) {
            layout.tvAnnotationTitle.setOnClickListener {
                // Needs a selected note when the title is tapped, or the !! throws; it passes the
                // current choice, and the second callback does nothing.
                val dialog = DamageTypeSelectionDialog(
                    context!!,
                    viewModel.selectedNote.value!!.choice,
                    { choice -> viewModel.editChoice(choice) },
                    {}
                )
                dialog.show(parentFragmentManager, "edit_type_dialog")
            }
        }else{
            // In read-only mode the title's compound drawables are cleared and no click listener
            // is set.
            layout.tvAnnotationTitle.setCompoundDrawables(null, null, null, null)
        }

        // The activity is the lifecycle owner, so the observation outlives this fragment's view,
        // which is why onDestroyView removes it.
        viewModel.selectedNote.observe(activity!!, selectedNoteObserver)

        return builder.create()
    }

    /**
     * Back or outside-touch cancel also unselects the annotation, but without saving the typed
     * description.
     */
    override fun onCancel(di: DialogInterface) {
        super.onCancel(di)

        viewModel.unselectAnnotation()
    }

    private fun startPhotoShoot(index: Int) {
        // Opens the extra-photo screen with the photo position, the note index and the picture
        // slot; the !! calls throw if no photo or note is current.
        startActivity(DamageAdditionalPhotoActivity.getIntent(this.context!!, viewModel.curPhoto.value!!.position, viewModel.selectedNote.value!!.index, index))
    }

    private
    val selectedNoteObserver = Observer<IProcessInfos?> { damageDetailInfos ->
        if (damageDetailInfos != null) {
            layout.tvAnnotationTitle.text = IProcessInfos.getAnnotationTypeText(context, damageDetailInfos)
            layout.tvAnnotationIndex.text = (damageDetailInfos.index + 1).toString()
            layout.editAnnotationComment.setText(damageDetailInfos.description)

            // Pixel sizes for a 5dp corner radius, 80dp square thumbnails and an 8dp gap between
            // them.
            val defaultCorner = DimenUtil.dpToPix(resources, 5)
            val iconWidth = DimenUtil.dpToPix(resources, 80).toInt()
            val margin = DimenUtil.dpToPix(resources, 8).toInt()

            // A selected note is assumed to always have a current photo.
            val process = viewModel.curPhoto.value!!

            if (process.isPictureAllowed) {
                if (damageDetailInfos.pictureCount > 0) {

                    // contains photo
                    layout.containerPhoto.removeAllViews()
                    layout.containerPhoto.visibility = View.VISIBLE
                    layout.butAddPhoto.visibility = View.GONE

                    // Example: with pictureCount 2, a maximum of 3 and editable mode, this adds
                    // thumbnails for slots 0 and 1, and the block below adds an add-tile for slot
                    // 2.
                    for (i in 0 until damageDetailInfos.pictureCount) {

                        val img = ImageView(context)
                        val lp = LinearLayout.LayoutParams(iconWidth, iconWidth)
                        lp.rightMargin = margin
                        img.layoutParams = lp

                        // The placeholder stays as the background behind the loaded image.
                        img.setBackgroundResource(R.drawable.wprv_ic_damage_no_photo_80)
                        val options = RequestOptions().transform(CenterCrop(), RoundedCorners(defaultCorner.toInt()))
                        Glide.with(this)
                            .load(damageDetailInfos.getPicturePathAt(i))
                            .apply(options)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(img)
                        img.setOnClickListener {startPhotoShoot(i)}

                        layout.containerPhoto.addView(img)
                    }
                    if (damageDetailInfos.pictureCount < process.maxPictureCount() && viewModel.isEditable()) {
                        val img = ImageView(context)
                        // The add-tile is last in the row, so it gets no right margin.
                        img.layoutParams = LinearLayout.LayoutParams(iconWidth, iconWidth)
                        img.setImageResource(R.drawable.wprv_ic_damage_no_photo_80)
                        img.setOnClickListener {startPhotoShoot(damageDetailInfos.pictureCount)}

                        layout.containerPhoto.addView(img)
                    }
                } else {
                    // do not contains photo
                    if(!viewModel.isEditable()){
                        layout.butAddPhoto.visibility = View.GONE
                    }else{
                        layout.butAddPhoto.visibility = View.VISIBLE
                    }

                    layout.containerPhoto.visibility = View.GONE
                }
            } else {
                // The current photo does not allow pictures, so both photo views are hidden
                // whatever the note holds.
                layout.butAddPhoto.visibility = View.GONE
                layout.containerPhoto.visibility = View.GONE
            }
        } else {
            // A null selection only clears the texts; the photo views keep their last state.
            layout.tvAnnotationTitle.text = ""
            layout.tvAnnotationIndex.text = ""
            layout.editAnnotationComment.setText("")
        }
    }

    override fun onDestroyView() {
        // Removed before super so the observer cannot write to the binding after the view is gone.
        viewModel.selectedNote.removeObserver(selectedNoteObserver)

        super.onDestroyView()
    }

}
