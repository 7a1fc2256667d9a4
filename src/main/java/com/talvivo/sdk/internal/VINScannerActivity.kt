/*
 * Takes a photo of a printed VIN and returns the VIN under RESULT, along with the FIELD_ID that
 * getIntent stored. The view model owns the camera: init starts it in onStart once CAMERA is
 * granted, or after a grant in onRequestPermissionsResult, and onStop stops it. takePicture passes
 * the scan frame's band as top and bottom fractions of the preview height. A failure or an empty
 * VIN restarts the preview and shows an error; a VIN that is found finishes the screen.
 */
package com.talvivo.sdk.internal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvActivityVinScannerBinding
import com.talvivo.sdk.internal.VINBarCodeScannerActivity.Companion.FIELD_ID
import com.talvivo.sdk.internal.VINBarCodeScannerActivity.Companion.RESULT
import com.talvivo.sdk.internal.viewmodels.VINScannerViewModel

/**
 * Reads a VIN printed on the vehicle: the picture's band inside the frame goes to the text
 * recognizer, and the VIN found comes back under RESULT, with the caller's FIELD_ID, as the
 * barcode scanner does.
 */
class VINScannerActivity : BaseActivity() {

    lateinit var layout: WprvActivityVinScannerBinding
    lateinit var viewModel: VINScannerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The camera's pictures are landscape; so is the screen, so the frame's band is the picture's.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        layout = DataBindingUtil.setContentView(this, R.layout.wprv_activity_vin_scanner)
        viewModel = ViewModelProviders.of(this).get(VINScannerViewModel::class.java)

        layout.butClose.setOnClickListener { finish() }
        layout.butFlash.setOnClickListener { viewModel.toggleFlash() }
        layout.butZoom.setOnClickListener { viewModel.toggleZoom() }
        layout.butTakePhoto.setOnClickListener { takePicture() }

        // The icons follow the view model's flash and zoom state, so they show the right state
        // again after a recreation.
        viewModel.flashIcon().observe(this) { icon -> layout.butFlash.setImageResource(icon) }
        viewModel.zoomIcon().observe(this) { icon -> layout.butZoom.setImageResource(icon) }
    }

    override fun onStart() {
        super.onStart()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
            return
        }
        viewModel.init(this, layout.cameraPreview)
    }

    override fun onStop() {
        viewModel.stop()
        super.onStop()
    }

    private fun takePicture() {
        val height = layout.cameraPreview.height.toFloat()
        // These are fractions of the preview's height: a frame from 120 to 360 px in a 720 px
        // preview gives top 0.167 and bottom 0.5. Before layout, when the height is 0, the whole
        // picture from 0 to 1 is used.
        val top = if (height > 0) layout.scanFrame.top / height else 0f
        val bottom = if (height > 0) layout.scanFrame.bottom / height else 1f

        // The button stays disabled until the task completes, so a second tap cannot start another
        // capture.
        layout.butTakePhoto.isEnabled = false
        viewModel.takePicture(top, bottom).addOnCompleteListener(this) { task ->
            layout.butTakePhoto.isEnabled = true
            val vin = if (task.isSuccessful) task.result else null
            // A failed task gives null and shows its exception; a successful task with an empty
            // VIN shows the not-found message instead.
            if (vin.isNullOrEmpty()) {
                // The screen stays for another try.
                viewModel.cameraService.restartPreview()
                if (vin == null) ErrorDisplayer.displayError(this, task.exception!!)
                else ErrorDisplayer.displayError(this, getString(R.string.wprv_global_error), getString(R.string.wprv_vin_not_found))
                return@addOnCompleteListener
            }
            val i = Intent()
            // The caller's field id is returned, or -1 if it gave none, so the caller can tell
            // which field the VIN fills.
            i.putExtra(FIELD_ID, intent.getLongExtra(FIELD_ID, -1))
            i.putExtra(RESULT, vin)
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish()
            } else {
                viewModel.init(this, layout.cameraPreview)
            }
        }
    }

    companion object {
        private const val REQUEST_CAMERA = 4585

        /**
         * The fieldId is only carried through and handed back with the result.
         */
        fun getIntent(context: Context, fieldId: Long): Intent {
            val intent = Intent(context, VINScannerActivity::class.java)
            intent.putExtra(FIELD_ID, fieldId)
            return intent
        }
    }
}
