/*
 * Runs a landscape camera screen for taking or reviewing the extra photos of one damage in the
 * current report, and binds DamageAdditionalPhotoViewModel's LiveData to the views. The view
 * model's state switches the layout between shoot and viewer modes. Its current index drives the
 * photo counter and the overlay image, and its path values load into the thumbnails and the result
 * view. A report must be available from ReportProvider before any view or view model is created,
 * so every later step assumes onCreate got past that check. Closing by any route goes through
 * finishNicely, which sets the result from the view model's picture count.
 */
package com.talvivo.sdk.internal.damage_annotation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.RectF
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.animation.Animation
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvActivityDamageAdditionalPhotoBinding
import com.talvivo.sdk.internal.AlphaOutAnimation
import com.talvivo.sdk.internal.CameraPreviewSurface
import com.talvivo.sdk.internal.ErrorDisplayer
import com.talvivo.sdk.internal.FullScreenActivity
import com.talvivo.sdk.internal.ReportProvider

class DamageAdditionalPhotoActivity : FullScreenActivity() {
    companion object Factory {
        const val PROCESS = "PROCESS"
        const val DAMAGE = "DAMAGE"
        const val DAMAGE_PHOTO = "DAMAGE_PHOTO"
        /**
         * Step added to or taken from the brightness bar's progress by the plus and minus buttons.
         */
        const val BRIGHTNESS_VALUE = 10

        /**
         * Packs the three indices as extras; start reads each with a default of -1 when it is
         * missing. The no-animation flag goes with overridePendingTransition(0, 0) in
         * finishNicely, so the screen opens and closes without a transition.
         */
        fun getIntent(ctx: Context, process: Int, damage: Int, photoIndex: Int): Intent {
            val intent = Intent(ctx, DamageAdditionalPhotoActivity::class.java)
            intent.putExtra(PROCESS, process)
            intent.putExtra(DAMAGE, damage)
            intent.putExtra(DAMAGE_PHOTO, photoIndex)
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }

    lateinit var layout: WprvActivityDamageAdditionalPhotoBinding
    lateinit var viewModel: DamageAdditionalPhotoViewModel

    /**
     * True from press to release on the brightness bar; timeToFade checks it so the bar is not
     * hidden while the user is dragging it.
     */
    private var mIsTrackingTouch = false
    /**
     * Set when a fade arrives during a drag, so the release listener hides the container once the
     * drag ends.
     */
    private var mHideBrightnessOnStopTracking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // We shouldn't use a null report, or finish
        if(!ReportProvider.hasReport()) {
            // Returns before setContentView, so layout and viewModel stay uninitialised; onDestroy
            // has to check for this.
            finish()
            overridePendingTransition(0, 0)
            return
        }

        layout = DataBindingUtil.setContentView(this,
                                                R.layout.wprv_activity_damage_additional_photo)
        viewModel = ViewModelProviders.of(this).get(DamageAdditionalPhotoViewModel::class.java)

        start()
    }

    private fun start() {
        // Cannot start without a report
        val r = ReportProvider.getReport() ?: return

        // The report provided is valid!
        val process = r.getProcess(intent.getIntExtra(PROCESS, -1))
        // The report type picks the dropin or dropoff damage list, and the same DAMAGE extra
        // indexes whichever list is chosen.
        val damage = (if(r.isDropin()) process.dropinDamageGet(intent.getIntExtra(DAMAGE, -1)) else
            process.dropoffDamageGet(intent.getIntExtra(DAMAGE, -1)))
        // The view model is initialised with the damage and the starting photo index before the
        // preview starts on the camera surface.
        viewModel.init(this, damage, intent.getIntExtra(DAMAGE_PHOTO, -1))
        viewModel.startPreview(layout.cameraPreview)

        // Set listeners for buttons
        layout.butTakePhoto.setOnClickListener {
            viewModel.takePicture()
        }

        layout.butBack.setOnClickListener {
            finishNicely()
        }

        layout.butFlash.setOnClickListener {
            viewModel.switchFlash()
        }
        layout.butFlash.rotation = 0f

        // Set observers
        if(viewModel.isFlashSupported())
            // Flash visibility follows the view model only when flash is supported; otherwise the
            // button is GONE and takes no space.
            viewModel.flashButtonVisibility.observe(this) {
                    visible ->
                layout.butFlash.visibility = if(visible) View.VISIBLE else View.INVISIBLE
            }
        else
            layout.butFlash.visibility = View.GONE

        // The observer is a field declared lower in the class, so it is already built by the time
        // start runs.
        viewModel.flashMode.observe(this, mFlashStateObserver)

        layout.butFinish.setOnClickListener {
            finishNicely()
        }

        // The retake click is wired only for reports that are not history; setUIToViewerMode
        // applies the same test before it shows the retake container.
        if(!r.isHistory()) {
            layout.containerRetake.setOnClickListener {
                viewModel.retake()
            }
        }

        // The counter is one-based: for example, index 0 with maxPictureCount 3 shows "1/3". Each
        // index change also reloads the overlay for that index.
        viewModel.curIndex.observe(this) {
            index ->
            layout.tvIndexTotal.text = "${index + 1}/${damage.maxPictureCount}"

            // Update the calque
            updateCalque(index)
        }

        viewModel.finish.observe(this) {
            finishNicely()
        }

        viewModel.finishable.observe(this) {
            visible ->
            layout.butFinish.visibility = if(visible) View.VISIBLE else View.GONE
        }

        viewModel.exceptions.observe(this) {
            e -> ErrorDisplayer.displayError(this, e)
        }

        // A null path is skipped, so the thumbnail keeps its previous image. Disk and memory
        // caching are off, so a file rewritten under the same path is read again.
        viewModel.otherPhoto1.observe(this) {
            path ->
            if(path != null) {
                Glide.with(this)
                        .load(path)
                        .transform(CircleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(layout.imgOther1)
            }
        }

        viewModel.otherPhoto2.observe(this) {
            path ->
            if(path != null) {
                Glide.with(this)
                        .load(path)
                        .transform(CircleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(layout.imgOther2)
            }
        }

        // Unlike the thumbnails, this load has no null check before it goes to Glide.
        viewModel.imageResultPath.observe(this) {
            path ->
            Glide.with(this)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(layout.imgResult)
        }

        // Only SHOOT and VIEWER change the layout; any other state leaves it as it is.
        viewModel.state.observe(this) {
            state ->
            if(state == DamageAdditionalPhotoViewModel.State.SHOOT) {
                setUIToShootMode()
            } else if(state == DamageAdditionalPhotoViewModel.State.VIEWER) {
                setUIToViewerMode()
            }
        }

        // A null value leaves the cover as it is.
        viewModel.blackCoverVisibility.observe(this) {
            visible -> if(visible != null) {
                layout.blackCover.visibility = if(visible) View.VISIBLE else View.GONE
            }
        }

        initBrightness()

        // Tapping the preview shows the focus rectangle and the brightness bar. The bar stays
        // until the focus fails or the fade timer fires.
        layout.cameraPreview.setListener(object: CameraPreviewSurface.CameraPreviewListener {
            override fun touchOnRect(touchOnRect: RectF) {
                layout.focusView.setFocusRect(touchOnRect)
                layout.brightnessBarContainer.visibility = View.VISIBLE
            }

            // On success the bar stays visible. On failure it fades out and is set INVISIBLE only
            // when the animation ends, so it does not vanish abruptly.
            override fun focusResult(touchOnRect: RectF, success: Boolean) {
                layout.focusView.setFocusResult(touchOnRect, success)
                if (success) {
                    layout.brightnessBarContainer.visibility = View.VISIBLE
                } else {
                    val hideAnimation = AlphaOutAnimation(true)
                    hideAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            layout.brightnessBarContainer.visibility = View.INVISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    layout.brightnessBarContainer.startAnimation(hideAnimation)
                }
            }

            // The focus marker always fades. The bar is hidden now unless a drag is in progress,
            // in which case hiding is deferred to the release listener.
            override fun timeToFade() {
                layout.focusView.fade()
                if (!mIsTrackingTouch) {
                    val hideAnimation = AlphaOutAnimation(true)
                    hideAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            layout.brightnessBarContainer.visibility = View.INVISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    layout.brightnessBarContainer.startAnimation(hideAnimation)
                } else {
                    mHideBrightnessOnStopTracking = true
                }
            }
        })
    }

    private fun initBrightness() {
        // Each progress change goes straight to the view model, including changes made by the plus
        // and minus buttons.
        layout.brightnessBar.setOnProgressChangeListener {
            value -> viewModel.setBrightness(value)
        }

        layout.brightnessBar.setOnPressListener {
            mIsTrackingTouch = true
        }

        layout.brightnessBar.setOnReleaseListener {
            mIsTrackingTouch = false
            if (mHideBrightnessOnStopTracking) {
                layout.brightnessBarContainer.visibility = View.INVISIBLE
                mHideBrightnessOnStopTracking = false
            }
        }

        // The bar container starts hidden and appears only after a touch on the preview.
        layout.brightnessBarContainer.visibility = View.INVISIBLE

        layout.butBrightnessMinus.setOnClickListener {
            // Moves the progress by one step; for example, 50 becomes 40. The bar's progress
            // listener then passes the new value on.
            layout.brightnessBar.progress -= BRIGHTNESS_VALUE
        }
        layout.butBrightnessPlus.setOnClickListener {
            layout.brightnessBar.progress += BRIGHTNESS_VALUE
        }

        // The initial position comes from the view model, so the bar matches the current
        // brightness when the screen opens.
        layout.brightnessBar.progress = viewModel.getBrightness()
        layout.brightnessBar.visibility = View.VISIBLE
    }

    private fun setUIToViewerMode() {
        // Show back button
        layout.butBack.visibility = View.VISIBLE

        // Hide flash button and other image container
        layout.butFlash.visibility = View.INVISIBLE

        layout.otherImageContainer.visibility = View.GONE

        // Show retake button
        val report = ReportProvider.getReport() ?: return
        // Both branches hide the overlay; only non-history reports show the retake container.
        if (!report.isHistory()) {
            layout.containerRetake.visibility = View.VISIBLE
            layout.activityDamageAdditionnalCalqueImg.visibility = View.INVISIBLE
        } else {
            layout.activityDamageAdditionnalCalqueImg.visibility = View.INVISIBLE
        }
        // Hide take photo button and finish container
        layout.butTakePhoto.visibility = View.INVISIBLE
        layout.containerFinish.visibility = View.INVISIBLE

        // Hide top banner and show result
        layout.background.visibility = View.GONE
        layout.cameraPreview.visibility = View.GONE
        layout.imgResult.visibility = View.VISIBLE
    }

    /**
     * Overlay visibility is not touched here; updateCalque sets it when the index changes.
     */
    private fun setUIToShootMode() {
        // Hide back button
        layout.butBack.visibility = View.GONE

        // Set other image container visibility
        layout.otherImageContainer.visibility = View.VISIBLE

        // Do not show retake button
        layout.containerRetake.visibility = View.GONE

        // Show take photo button and finish container
        layout.butTakePhoto.visibility = View.VISIBLE
        layout.containerFinish.visibility = View.VISIBLE

        // Show top banner and camera preview, hide result
        layout.background.visibility = View.VISIBLE
        layout.cameraPreview.visibility = View.VISIBLE
        layout.imgResult.visibility = View.GONE

        // Repeats the flash-support test from start so an unsupported flash stays GONE after
        // returning from viewer mode.
        if(viewModel.isFlashSupported())
            layout.butFlash.visibility = View.VISIBLE
        else
            layout.butFlash.visibility = View.GONE
    }

    private fun updateCalque(index: Int) {
        val path = viewModel.getCalquePath(index)
        // When the path equals the empty string, no overlay is loaded and the image is hidden.
        if (path != "") {
            layout.activityDamageAdditionnalCalqueImg.visibility = View.VISIBLE
            Glide.with(this)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(Rotate(0))
                    .into(layout.activityDamageAdditionnalCalqueImg)
        } else {
            layout.activityDamageAdditionnalCalqueImg.visibility = View.INVISIBLE
        }
    }

    // Flash mode: 0 = auto, 1 = on, 2 = off
    private val mFlashStateObserver = Observer<Pair<Int, Boolean>> { pair ->
        when(pair.first) {
            // Only the first element of the pair chooses the icon. The Boolean is not read, and
            // any other value keeps the current icon.
            0 -> layout.butFlash.setImageResource(R.drawable.wprv_ic_flash_auto)
            1 -> layout.butFlash.setImageResource(R.drawable.wprv_ic_flash_on)
            2 -> layout.butFlash.setImageResource(R.drawable.wprv_ic_flash_off)
            else -> { }
        }
    }

    private fun finishNicely() {
        // RESULT_OK only when the view model reports enough pictures; otherwise the caller gets
        // RESULT_CANCELED, whether the screen closed by back, finish or a view model event.
        if(viewModel.hasEnoughPicture())
            setResult(Activity.RESULT_OK)
        else
            setResult(Activity.RESULT_CANCELED)
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Back goes through finishNicely so that a result is always set and no closing animation
     * plays.
     */
    override fun onBackPressed() {
        finishNicely()
    }

    override fun onDestroy() {
        // A screen closed at once in onCreate has no view model.
        if (::viewModel.isInitialized) viewModel.stopPreview()

        // The preview is stopped before the superclass teardown, and only when start has had a
        // chance to begin it.
        super.onDestroy()
    }
}
