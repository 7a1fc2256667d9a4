/*
 * Scans a barcode through a ZXingScannerView and returns its text to the caller, together with the
 * field id it was launched with. On Android 6 and later, onStart asks for the camera permission.
 * start() opens the camera either at once or after onRequestPermissionsResult reports a grant, and
 * onStop releases it. One button hands over to VINScannerActivity with the result forwarded, and
 * another toggles the flash. A denied permission closes the screen and flags a permanent denial in
 * the result.
 */
package com.talvivo.sdk.internal

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import com.google.zxing.Result
import com.talvivo.sdk.R
import com.talvivo.sdk.databinding.WprvActivityVinbarCodeScannerBinding
import me.dm7.barcodescanner.zxing.ZXingScannerView
import java.util.Arrays

class VINBarCodeScannerActivity : FullScreenRotatableActivity(), ZXingScannerView.ResultHandler {

    lateinit var layout: WprvActivityVinbarCodeScannerBinding

    /**
     * Reports a fixed portrait orientation and ignores setOrientation, so the base class never
     * rotates this screen.
     */
    override fun curPhotoOrientation(): LiveData<Int> {
        return ImmutableLiveData(Configuration.ORIENTATION_PORTRAIT)
    }

    override fun setOrientation(orientation: Int, animate: Boolean) {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layout = DataBindingUtil.setContentView(this, R.layout.wprv_activity_vinbar_code_scanner)


        layout.butClose.setOnClickListener { finish() }
        layout.butVin.setOnClickListener {

            // Passes the field id on, or -1 when this screen was started without one.
            val i = VINScannerActivity.getIntent(this, intent.getLongExtra(FIELD_ID, -1))
            // Let the text scanner hand its result straight back to our caller
            i.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
            startActivity(i)

            // Finishing right after a forwarded start takes this screen off the stack, so the text
            // scanner's result goes straight to the original caller.
            finish()

            // Zero animations make the switch to the text scanner happen without a visible
            // transition.
            overridePendingTransition(0, 0)
        }

        layout.butFlash.setOnClickListener {
            layout.qrScannerView.toggleFlash()
            updateFlashIcon()
        }
        // Sets the icon to match the flash state before the user taps anything.
        updateFlashIcon()
    }

    override fun onStart() {
        super.onStart()

        // Runtime permissions only exist from API 23. Below that, the camera permission is granted
        // at install and the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                // Returns without opening the camera. If the permission is granted,
                // onRequestPermissionsResult calls start().
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 4584)
                return
            }
        }

        start()
    }

    override fun onStop() {
        // Frees the camera that start() opened, for the text scanner and other apps.
        layout.qrScannerView.stopCamera()
        super.onStop()
    }

    fun start() {
        layout.qrScannerView.setResultHandler(this)
        // Accepts every barcode format the scanner supports, not only the ones VINs usually use.
        layout.qrScannerView.setFormats(ZXingScannerView.ALL_FORMATS)
        layout.qrScannerView.startCamera()
    }

    fun updateFlashIcon() {
        layout.butFlash.visibility = View.VISIBLE

        // Reads the view's current flash state, so call this after each toggle to keep the icon in
        // sync.
        if (layout.qrScannerView.flash) layout.butFlash.setImageResource(R.drawable.wprv_but_flash_on)
        else layout.butFlash.setImageResource(R.drawable.wprv_but_flash_off)
    }

    override fun handleResult(rawResult: Result?) {
        // On an empty scan the error is shown and the screen stays open, scanning again.
        if (rawResult == null || rawResult.text.isEmpty()) {
            ErrorDisplayer.displayError(this, getString(R.string.wprv_global_error), getString(R.string.wprv_vin_not_found))
            layout.qrScannerView.resumeCameraPreview(this)
        } else {
            val i = Intent()
            // Echoes the field id so the caller knows which field the scanned text belongs to.
            i.putExtra(FIELD_ID, intent.getLongExtra(FIELD_ID, -1))
            i.putExtra(RESULT, rawResult.text)
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            4584 -> {
                // The grant array runs parallel to the permissions array, so the camera entry is
                // found by its index. An interrupted request gives empty arrays, and -1 then
                // counts as a denial.
                val idx = Arrays.asList(*permissions).indexOf(Manifest.permission.CAMERA)

                if (idx == -1 || grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                    // No rationale after a denial means the system won't ask again, so the caller
                    // gets an extra to tell this case apart. Any other denial finishes with the
                    // default result and no data.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        val i = Intent()
                        i.putExtra("CAMERA_PERMISSION_NOT_GIVEN", true)
                        setResult(Activity.RESULT_CANCELED, i)
                    }

                    finish()
                    return
                }

                // Starts the camera here because onStart returned before calling start().
                start()
            }
        }
    }

    companion object {
        const val FIELD_ID = "FIELD_ID"
        const val RESULT = "RESULT"

        fun getIntent(context: Context, fieldId: Long): Intent {
            val intent = Intent(context, VINBarCodeScannerActivity::class.java)
            intent.putExtra(FIELD_ID, fieldId)
            return intent
        }
    }
}
