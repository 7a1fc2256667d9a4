/*
 * Lets the user draw ovals on one report photo to mark damage, lists the resulting annotations in
 * a sliding menu, and opens detail dialogs for them. onCreate checks the shared report, builds the
 * view model, loads the photo into the NoteSurfaceView and subscribes to the view model's
 * annotation list and selected note. Surface callbacks feed the view model: a finished oval opens
 * a type picker whose answer creates an annotation, and a tapped bubble selects one. The
 * selected-note observer then either launches mandatory extra-photo capture or shows a detail
 * dialog. The counter and the two dialog-open flags are shared state that stop these flows from
 * starting twice.
 */
package com.talvivo.sdk.internal.damage_annotation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.talvivo.sdk.R
import com.talvivo.sdk.WPConfig
import com.talvivo.sdk.databinding.WprvActivityPhotoDamageAnnotationBinding
import com.talvivo.sdk.databinding.WprvViewAnnotationRowBinding
import com.talvivo.sdk.internal.AbstractPhoto
import com.talvivo.sdk.internal.AlphaInAnimation
import com.talvivo.sdk.internal.AlphaOutAnimation
import com.talvivo.sdk.internal.AnnotationMatrixListDialog
import com.talvivo.sdk.internal.BaseActivity
import com.talvivo.sdk.internal.BitmapLoader
import com.talvivo.sdk.internal.ImmutableLiveData
import com.talvivo.sdk.internal.NoteSurfaceView
import com.talvivo.sdk.internal.NoteSurfaceViewTarget
import com.talvivo.sdk.internal.ProcessPhoto
import com.talvivo.sdk.internal.ReportProvider
import com.talvivo.sdk.internal.SlideInTop
import com.talvivo.sdk.internal.SlideOutTop
import com.talvivo.sdk.internal.models.IProcessInfos
import com.talvivo.sdk.internal.models.NoteSurfaceTransform

internal class PhotoDamageAnnotationActivity : BaseActivity(), NoteSurfaceView.NoteSurfaceListener,
    NoteSurfaceView.DamageCreationListener {

    companion object Factory {

        /**
         * Packs the launch parameters into extras. CLICKED_ON is added only for a non-null bubble,
         * so onResume can use hasExtra to tell a direct open from a plain annotation session.
         */
        fun getIntent(
            ctx: Context?,
            index: Int,
            photoType: Int,
            partIndex: Int,
            transform: NoteSurfaceTransform?,
            clickedBubble: Int? = null
        ): Intent {
            val intent = Intent(ctx, PhotoDamageAnnotationActivity::class.java)
            intent.putExtra("INDEX", index)
            intent.putExtra("PHOTO_TYPE", photoType)
            intent.putExtra("PART_INDEX", partIndex)
            intent.putExtra("TRANSFORM", transform)
            if (clickedBubble != null) {
                intent.putExtra("CLICKED_ON", clickedBubble)
            }
            return intent
        }
    }

    /**
     * Request code for the extra-photo capture; onActivityResult matches it to reset the counter
     * and roll back on failure.
     */
    val REQ_MANDATORY_PICTURE = 58

    /**
     * Detail dialogs are shown under this tag, so a restored dialog can be found after recreation
     * and the observer can tell whether one is already on screen.
     */
    private val fragmentTag = "damage_detail"

    lateinit var mLayout: WprvActivityPhotoDamageAnnotationBinding
    lateinit var mViewModel: PhotoDamageAnnotationViewModel
    lateinit var mOrientationListener: OrientationEventListener //Used to rotate the screen independently of the system
    /**
     * Only one of these two dialogs is ever created, chosen by report.isMatrix; the other stays
     * uninitialized.
     */
    lateinit var damageDetailDialog: DamageDetailDialog
    lateinit var damageDetailMatrixDialog: DammageDetailMatrixDialog
    /**
     * Both flags are set and cleared by the selected-note observer and the matrix type-selection
     * callback; the matrix detail dialog is shown only while both are false.
     */
    var damageDetailMatrixDialogIsOpen = false
    var annotationMatrixListDialogIsOpen = false
    /**
     * Zero when idle, incremented while the extra-photo activity is pending, reset in
     * onActivityResult; a nonzero value makes the selected-note observer ignore changes.
     */
    var counter = 0
    /**
     * Kept so the listener added on the previous resume can be removed before a new one is added.
     */
    private var mFullScreenLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /*************************************************************************
    // Activity Lifecyle
     *************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a report, or with an invalid one, the screen closes at once with no transition
        // and sets up nothing else.
        val report = ReportProvider.getReport() ?: run {
            finish()
            overridePendingTransition(0, 0)
            return
        }

        if (!report.isValid) {
            finish()
            overridePendingTransition(0, 0)
            return
        }

        WPConfig.refreshLanguage(this.baseContext)

        mLayout = DataBindingUtil.setContentView(this, R.layout.wprv_activity_photo_damage_annotation)

        /*************************************************************************
         // Retrieve and parse intent parameters
         **************************************************************************/
        val photoType = intent.getIntExtra("PHOTO_TYPE", -1)
        // A missing INDEX falls back to the first process; a missing PHOTO_TYPE gives -1, which
        // the check below rejects.
        val index = intent.getIntExtra("INDEX", 0)

        mLayout.apply {

            // The factory receives the process index and whether the photo type is an initial one,
            // so the view model is bound to that single photo.
            mViewModel = ViewModelProvider(this@PhotoDamageAnnotationActivity, PhotoDamageAnnotationViewModel.Factory(index, AbstractPhoto.isInitial(photoType)))
                .get(PhotoDamageAnnotationViewModel::class.java)

            // Picks which part of the processed photo to load. For example, photoType 1 on a
            // report that is neither dropin nor history nor dropoff gives part 0, while photoType
            // 1 on a non-dropin history report gives part 1.
            val isDropinOrComplete = (photoType == 10) ||
                    (photoType == 11) ||
                    report.isDropin || (!report.isHistory && !report.dropoff)

            val loadPart =
                if (isDropinOrComplete) 0
                else 1

            /*************************************************************************
            // Security Check
             *************************************************************************/
            if ((photoType != 1) && (photoType != 11)) {
                throw IllegalArgumentException("$photoType is an invalid 'PHOTO_TYPE' value")
            }

            /*************************************************************************
            // Animations
             *************************************************************************/
            /**** Text Switcher ****/
            tvHint.setFactory {
                // The switcher builds its text views through this factory, so every hint view gets
                // the same text style and centering.
                TextView(this@PhotoDamageAnnotationActivity).apply {
                    this.setTextAppearance(this@PhotoDamageAnnotationActivity, R.style.WprvPhotoToastText)
                    gravity = Gravity.CENTER
                }
            }

            tvHint.setCurrentText(getString(R.string.wprv_camera_annotation_legend))

            tvHint.inAnimation = AnimationUtils.loadAnimation(this@PhotoDamageAnnotationActivity, android.R.anim.fade_in).apply {
                duration = 200
            }

            tvHint.outAnimation = AnimationUtils.loadAnimation(this@PhotoDamageAnnotationActivity, android.R.anim.fade_out).apply {
                duration = 200
            }

            imageResult.setListener(this@PhotoDamageAnnotationActivity)

            // After recreation the fragment manager restores the dialog under the tag, so that
            // instance is reused; a new one would not be the dialog actually on screen for later
            // show and dismiss calls.
            if (supportFragmentManager.findFragmentByTag(fragmentTag) != null) {
                if(report.isMatrix) {
                    damageDetailMatrixDialog = supportFragmentManager.findFragmentByTag(fragmentTag) as DammageDetailMatrixDialog
                } else {
                    damageDetailDialog = supportFragmentManager.findFragmentByTag(fragmentTag) as DamageDetailDialog
                }
            } else {
                if (report.isMatrix) {
                    damageDetailMatrixDialog = DammageDetailMatrixDialog()
                } else {
                    damageDetailDialog = DamageDetailDialog()
                }
            }

            butAnnotationMenu.setOnClickListener {
                mViewModel.switchAnnotationMenu()
            }

            slidingMenuVeil.setOnClickListener {
                mViewModel.annotationMenuVisibility.value = false
            }

            slidingMenuButtonContainer.setOnClickListener {
                mViewModel.switchAnnotationMenu()
            }

            // Animates only real transitions: showing when the menu is gone, hiding when it is
            // visible. On hide, GONE is applied at the end of the slide-out, so the menu stays
            // drawn while it animates away.
            mViewModel.annotationMenuVisibility.observe(this@PhotoDamageAnnotationActivity, Observer {
                if (it == null) return@Observer

                if (it && containerSlidingMenu.visibility == View.GONE) {
                    containerSlidingMenu.visibility = View.VISIBLE
                    slidingMenuButtonContainer.startAnimation(SlideInTop(false))
                    containerSlidingMenu.startAnimation(AlphaInAnimation(true))
                } else if (!it && containerSlidingMenu.visibility == View.VISIBLE) {
                    val slideOut = SlideOutTop(false)
                    slideOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            containerSlidingMenu.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    containerSlidingMenu.startAnimation(AlphaOutAnimation(false))
                    slidingMenuButtonContainer.startAnimation(slideOut)
                }
            })
            butFinishAnnotations.setOnClickListener { finishNicely() }
            tvFinishAnnotations.setOnClickListener { finishNicely() }


            //Load the gif into the how-to image view
            Glide.with(this@PhotoDamageAnnotationActivity)
                .load("file:///android_asset/wprv_composition_annot.gif")
                .into(DrawableImageViewTarget(howToGif))

            butHowTo.setOnClickListener {
                gifContainer.visibility = View.VISIBLE
            }

            gifContainer.setOnClickListener {
                gifContainer.visibility = View.GONE
            }

            /*************************************************************************
            // Bind image
             *************************************************************************/
            BitmapLoader.load(
                request = Glide.with(this@PhotoDamageAnnotationActivity),
                viewLifecycleOwner = this@PhotoDamageAnnotationActivity,
                ctx = this@PhotoDamageAnnotationActivity,
                part = loadPart,
                target = NoteSurfaceViewTarget(imageResult),
                data = ImmutableLiveData(ProcessPhoto(report.getProcess(index)))
            )

            // Both observers are properties set up at construction, so they already exist when
            // onCreate subscribes them.
            mViewModel.annotations.observe(this@PhotoDamageAnnotationActivity, mBubbleListObserver)
            mViewModel.selectedNote.observe(this@PhotoDamageAnnotationActivity, mSelectedNoteObserver)

            slidingMenuButtonContainer.viewTreeObserver.addOnGlobalLayoutListener {
                // The veil fills the menu height not taken by the rows. For example 800 - 300
                // gives 500. Set only on a change: setting it requests another layout pass.
                val veilHeight = containerSlidingMenu.height - slidingMenuButtonContainer.height
                if (slidingMenuVeil.minimumHeight != veilHeight) slidingMenuVeil.minimumHeight = veilHeight
            }
        }

        // Maps sensor degrees to a locked orientation: 45 to 134 and 225 to 314 give landscape,
        // all else portrait. For example, 90 gives landscape, 200 and 320 give portrait.
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) return
                val requested =
                    if (orientation in 45..134 || orientation in 225..314) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                // Compared first so each sensor tick does not re-request the same orientation and
                // run the window update in setRequestedOrientation.
                if (requestedOrientation != requested) {
                    requestedOrientation = requested
                }
            }
        }

        val process = report.getProcess(index)

        // Set requested orientation by checking if outlier
        val o = process.orientation
        // An orientation that is neither "landscape" nor "portrait", null included, leaves the
        // screen to follow the sensor listener.
        if (!"landscape".equals(o) && !"portrait".equals(o)) {
            mOrientationListener.enable()
        } else {
            // Each return comes right after a new orientation request, so the transform restore
            // and touch enabling below are skipped on this pass.
            if ("landscape".equals(o) && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                return
            } else if ("portrait".equals(o) && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return
            }
        }

        // Retrieve transform (zoom and translation)
        if (savedInstanceState != null && savedInstanceState.getParcelable<Parcelable>("TRANSFORM") != null) {
            mLayout.imageResult.setTransform(savedInstanceState.getParcelable("TRANSFORM")!!)
        } else if (intent.getParcelableExtra<Parcelable>("TRANSFORM") != null) {
            mLayout.imageResult.setTransform(intent.getParcelableExtra("TRANSFORM")!!)
        }

        mLayout.imageResult.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setTouchable(true)
        }
    }

    override fun onResume() {
        super.onResume()
        setFullScreenFlag()
        // The listener of the last resume is replaced, not added to.
        mLayout.container.viewTreeObserver.removeOnGlobalLayoutListener(mFullScreenLayoutListener)
        // Reapplies the full-screen flags after any layout pass where the decor visibility matches
        // neither listed value, for example when the system bars have been brought back.
        mFullScreenLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if ((window.decorView.systemUiVisibility != 3846) && (window.decorView.systemUiVisibility != 3840)) {
                setFullScreenFlag()
            }
        }
        mLayout.container.viewTreeObserver.addOnGlobalLayoutListener(mFullScreenLayoutListener)

        // With CLICKED_ON, that annotation opens directly and dismissing its detail dialog closes
        // the whole screen. This runs again on every resume.
        if(intent.hasExtra("CLICKED_ON")) {
            mViewModel.openAnnotationAt(intent.getIntExtra("CLICKED_ON", 0))
            if(mViewModel.curPhotoMatrix != null && mViewModel.curPhotoMatrix!!.report.isMatrix) {
                damageDetailMatrixDialog.setOnDismissListener { finishNicely() }
            } else {
                damageDetailDialog.setOnDismissListener { finishNicely() }
            }
        }

        // Note creation reports back to this activity; onDestroy turns it off again.
        mLayout.imageResult.enableNoteCreation(this@PhotoDamageAnnotationActivity)
    }

    /**
     * On API 18 and up, each orientation request also switches the window to a jump-cut rotation
     * instead of the animated one.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val winParam = window.attributes

            winParam.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT

            window.attributes = winParam
        }
    }

    /**
     * Hides the status and navigation bars, lays the content out behind them, and uses sticky
     * immersive mode so the bars hide again after a swipe.
     */
    protected fun setFullScreenFlag() {
        window.decorView.systemUiVisibility =
                // Set the content to appear under the system bars
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                // Hide the nav bar and status bar
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /*************************************************************************
    // Observers
     *************************************************************************/

    private val mBubbleListObserver = Observer<List<IProcessInfos?>?> { notes ->
        mLayout.slidingMenuButtonContainer.removeAllViews()

        // Each emission rebuilds the menu rows from scratch; a null list clears the bubbles from
        // the surface instead.
        if (notes != null) {
            Log.i("noteBubbles.length", notes.size.toString())

            // The menu button is hidden when there are no annotations to list.
            mLayout.butAnnotationMenu.visibility = if (notes.isEmpty()) View.GONE
            else View.VISIBLE

            // The surface gets the full list, null entries included; only the rows below skip
            // nulls.
            mLayout.imageResult.setBubbles(notes)

            val curPhotoMatrix = mViewModel.curPhotoMatrix

            notes.filterNotNull().forEach {
                val annotationBinding: WprvViewAnnotationRowBinding = DataBindingUtil.inflate(layoutInflater, R.layout.wprv_view_annotation_row, null, false)
                // todo: use '@Bindable' to abstract setText calls
                val matrixItems = (curPhotoMatrix?.let { matrix ->
                    val wpProcessInfos =
                        if (!matrix.report.isDropin && matrix.haveAnyDropoffPicture()) {
                            // Dropoff damage data is used when the report is not dropin and a
                            // dropoff picture exists; otherwise dropin data is used.
                            matrix.dropoffWPDamageGet(it.index)
                        } else matrix.dropinWPDamageGet(it.index)
                    // The answers text has its brackets and quotes stripped, for example ["a","b"]
                    // becomes a - b. With no matrix it starts empty.
                    wpProcessInfos.info.selectedAnswers
                } ?: "")
                    .replace("[\"", "")
                    .replace("\"]", "")
                    .replace("\",\"", " - ")

                // Matrix reports title a row with the cleaned answers, other reports with the
                // annotation type text; with no matrix the title is empty.
                annotationBinding.tvTitle.text = curPhotoMatrix?.let { matrix ->
                    if (matrix.report.isMatrix) {
                        matrixItems
                    } else {
                        IProcessInfos.getAnnotationTypeText(this, it)
                    }
                } ?: ""

                // Rows are numbered from 1, so index 0 shows "1".
                annotationBinding.tvIndex.text = (it.index + 1).toString()
                // The description is appended after a dash only when it is non-empty.
                if (!TextUtils.isEmpty(it.description)) {
                    annotationBinding.tvNote.text = " - ${it.description}"
                }
                // Tapping a row selects that annotation through the view model and closes the
                // menu.
                annotationBinding.root.setOnClickListener { _ ->
                    mViewModel.openAnnotation(it.index)
                    mViewModel.annotationMenuVisibility.value = false
                }
                mLayout.slidingMenuButtonContainer.addView(annotationBinding.root)
            }
        } else {
            mLayout.imageResult.removeBubbles()
        }
    }

    /**
     * Reacts to the selected annotation: it launches mandatory photo capture or shows, or
     * dismisses, the detail dialog, and does nothing while a capture is pending.
     */
    private val mSelectedNoteObserver = Observer<IProcessInfos?> {
        Log.i("Note ", (it != null).toString())

        // Runs only when idle, with a note selected, no detail dialog under the tag, and a report
        // still present.
        if (counter == 0 && it != null && supportFragmentManager.findFragmentByTag(fragmentTag) == null &&
            ReportProvider.getReport() != null
        ) {
            // Extra pictures are required when the photo's minimum picture count exceeds the
            // note's count, outside history reports. For example, a minimum of 2 with 1 taken
            // starts capture.
            if (mViewModel.curPhoto.value!!.minPictureCount() > it.pictureCount &&
                !ReportProvider.getReport()!!.isHistory
            ) {

                // On API 23 and up, without camera permission, permission is requested and the
                // observer returns without touching the counter, so nothing is launched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 0x11e8)
                        return@Observer
                    }
                }
                // Raised before launching so further selection changes are ignored until
                // onActivityResult resets it.
                counter++
                startActivityForResult(
                    DamageAdditionalPhotoActivity.Factory.getIntent(
                        this@PhotoDamageAnnotationActivity,
                        mViewModel.curPhoto.value!!.position,
                        (mViewModel.selectedNote.value!!).index,
                        0
                    ), REQ_MANDATORY_PICTURE
                )
            } else {
                val curPhotoMatrix = mViewModel.curPhotoMatrix
                if(curPhotoMatrix != null && curPhotoMatrix.report.isMatrix ) {
                    if (!damageDetailMatrixDialogIsOpen && !annotationMatrixListDialogIsOpen) {
                        // Pending fragment transactions are run before showing so the fragment
                        // manager's state is settled.
                        supportFragmentManager.executePendingTransactions()
                        damageDetailMatrixDialog.show(supportFragmentManager, fragmentTag)
                    }
                } else {
                    supportFragmentManager.executePendingTransactions()
                    damageDetailDialog.show(supportFragmentManager, fragmentTag)
                }
                // The flag is set on both branches, though only the matrix branch reads it.
                damageDetailMatrixDialogIsOpen = true
            }

        } else if (counter == 0 && it == null && supportFragmentManager.findFragmentByTag(fragmentTag) != null) {
            // When the selection is cleared while a detail dialog is present, that dialog is
            // dismissed and the flag reset.
            val curPhotoMatrix = mViewModel.curPhotoMatrix
            if(curPhotoMatrix != null && curPhotoMatrix.report.isMatrix ) {
                damageDetailMatrixDialog.dialog?.dismiss()
            } else {
                damageDetailDialog.dialog?.dismiss()
            }

            damageDetailMatrixDialogIsOpen = false
        }
    }

    /*************************************************************************
    // NoteSurfaceListener Callbacks
     *************************************************************************/

    override fun clickOnExistingNote(bubble: DamageOval?) {
        // Taps on empty space arrive as null and are ignored; a bubble selects its annotation,
        // which triggers the selected-note observer.
        if (bubble != null) {
            mViewModel.openAnnotation(bubble.index)
        }
    }

    override fun onStartDrag() {
        // Hidden during a drag and shown again 200 ms after it ends.
        mLayout.tvHint.visibility = View.INVISIBLE
    }

    override fun onOvalMoved(damageOval: DamageOval) {
        // Each move is forwarded so the view model's stored oval follows the drag.
        mViewModel.editDamageOval(damageOval)
    }

    override fun onOvalDone(oval: RectF) {
        // With no process, the report counts as non-matrix.
        val matrix = mViewModel.getWPProcess()?.report?.isMatrix ?: false
        Log.i("On Oval", "result")
        if(matrix) {
            // In matrix mode a damage entry is created before the type is chosen. The latest one
            // is read at count minus one, so a count of 3 gives position 2.
            var processInfosDamage = mViewModel.createProcessInfosDamages(oval)
            val findNumOfDamage =   if(processInfosDamage!!.report.isDropin) processInfosDamage.dropinDamageCount() else processInfosDamage.dropoffDamageCount()
            val processInfosDamages = mViewModel.getProcessInfos(processInfosDamage, (findNumOfDamage - 1))!!.info
            // Closing the picker clears the pending oval and both flags. A non-blank answer turns
            // the latest entry into an annotation; a blank one removes the damage created above.
            val resultCallback: (String) -> Unit = {
                Log.i("Resultat Matrix", it)

                mLayout.imageResult.clearPendingOval()
                annotationMatrixListDialogIsOpen = false
                damageDetailMatrixDialogIsOpen = false
                if(it.isNotBlank()) {
                    var wpProcessInfos = if(processInfosDamage.report.isDropin) processInfosDamage.dropinWPDamageGet((processInfosDamage.dropinDamageCount() -1)) else
                        processInfosDamage.dropoffWPDamageGet((processInfosDamage.dropoffDamageCount() -1))

                    mViewModel.createAnnotationMatrix(processInfosDamage, it, oval, wpProcessInfos.info)
                } else {
                    processInfosDamage.removeDamageMatrix((processInfosDamages.index).toInt())

                }
            }
            val dialog = AnnotationMatrixListDialog(processInfosDamages = processInfosDamages, onClickListener = resultCallback, strID = "")
            // Not cancelable, so the picker closes only through its callback, which also clears
            // the oval.
            dialog.isCancelable = false
            dialog.show(supportFragmentManager,  "select_type")
            annotationMatrixListDialogIsOpen =true
        } else {

            // Outside matrix mode, a chosen type creates the annotation from the oval; the second
            // callback only clears the oval.
            val damageTypes = DamageTypeSelectionDialog(
                this@PhotoDamageAnnotationActivity,
                -1,
                {
                    mLayout.imageResult.clearPendingOval()
                    mViewModel.createAnnotation(it, oval)
                }, {
                    mLayout.imageResult.clearPendingOval()
                })
            damageTypes.show(supportFragmentManager, "select_type")
        }
        Log.i("On Oval End", "result")
    }

    override fun onStopDrag() {
        mLayout.tvHint.postDelayed({ mLayout.tvHint.visibility = View.VISIBLE }, 200)
    }

    /*************************************************************************
    // Android callbacks
     *************************************************************************/

    override fun onBackPressed() {
        // Back closes the screen through the same path as the finish buttons, with RESULT_OK.
        finishNicely()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_MANDATORY_PICTURE) {
            // Any result for this request resets the counter so the selected-note observer works
            // again.
            counter = 0
            // When capture did not end with RESULT_OK, the view model is asked to remove the
            // annotation.
            if (resultCode != Activity.RESULT_OK) {
                Log.i("PhotoDamageAnnotationActivity", "remove annotation")
                mViewModel.removeAnnotation()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save zoom and translation
        val t = mLayout.imageResult.transform
        // A null transform is not saved, so onCreate then falls back to the intent's transform.
        if (t != null) {
            outState.putParcelable("TRANSFORM", t)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Stops sensor callbacks that would otherwise keep setting the orientation after destroy.
        // A screen closed at once in onCreate has none.
        if (::mOrientationListener.isInitialized) {
            mOrientationListener.disable()
            mLayout.imageResult.disableNoteCreation()
        }
        super.onDestroy()
    }

    /**
     * Close the activity propagating the result below
     */
    private fun finishNicely() {
        // Hides the bottom bar, reports RESULT_OK to the caller and closes with no transition
        // animation.
        mLayout.bottomBar.visibility = View.INVISIBLE

        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(0, 0)
    }
}
