/*
 * Runs the upload whose id the launching intent carries and keeps the user on this screen until it
 * ends. onCreate registers observers on the UploadViewModel's failure, success, progress and
 * upload-finished LiveData, then calls sendUpload. Progress fills the progress bar. Either
 * completion event shows a check mark and calls setResultAndFinish 400 ms later. A failure opens a
 * dialog that retries the same upload or leaves. mCanDoBackground is read once from the intent and
 * decides whether leaving early counts as submitted and queues background work.
 */
package com.talvivo.sdk.internal

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.work.WorkManager
import com.talvivo.sdk.R
import com.talvivo.sdk.WPReportActivity
import com.talvivo.sdk.databinding.WprvActivitySaveReportBinding
import com.talvivo.sdk.request
import java.net.UnknownHostException
import keyvalue.Keyvalue

internal class SaveActivity : BaseActivity() {
    private lateinit var mLayout: WprvActivitySaveReportBinding
    private lateinit var mViewModel: UploadViewModel
    private var mMustForceBackgroundUpload = false
    private var mCanDoBackground = false

    /**
     * Uses the offline message for an UnknownHostException and the exception's own message
     * otherwise. When background work is allowed, the negative button leaves as submitted through
     * setResultAndFinish; otherwise it leaves with RESULT_CANCELED.
     */
    private val mFailedEventObserver = Observer<Throwable> {
        if (mCanDoBackground) {
            var str: String? = null
            if (it is UnknownHostException) {
                str = getString(R.string.wprv_error_upload_offline)
            } else {
                str = it.message
            }

            val builder = AlertDialog.Builder(this, R.style.WprvAlertDialog)

            builder.setTitle(getString(R.string.wprv_global_error))

            builder.setMessage(str)

            // Retry sends the upload again with the same id read from the launching intent. The
            // observers stay registered, so a second failure opens a new dialog.
            builder.setPositiveButton(getString(R.string.wprv_global_retry)) { _, _ ->
                mViewModel.sendUpload(intent.getStringExtra(UPLOAD_ID))
            }
            builder.setNegativeButton(getString(R.string.wprv_report_upload_button)) { _, _ ->

                setResultAndFinish()
            }
            val dialog = builder.create()
            // Because the dialog is not cancelable, back and outside taps don't close it, so the
            // user has to pick one of its two buttons.
            dialog.setCancelable(false)
            dialog.show()
        } else {
            val errorMessage: String

            if (it is UnknownHostException) {
                errorMessage = getString(R.string.wprv_error_upload_offline)
            } else {
                errorMessage = it.message.toString()
            }

            val builder = AlertDialog.Builder(this, R.style.WprvAlertDialog)

            builder.setTitle(getString(R.string.wprv_global_error))

            builder.setMessage(errorMessage)

            builder.setPositiveButton(getString(R.string.wprv_global_retry)) { _, _ ->
                mViewModel.sendUpload(intent.getStringExtra(UPLOAD_ID))
            }
            builder.setNegativeButton(getString(R.string.wprv_global_cancel)) { _, _ ->

                this@SaveActivity.setResult(Activity.RESULT_CANCELED)
                this@SaveActivity.finish()
            }

            val alert = builder.create()
            alert.setCancelable(false)
            alert.show()
        }

    }

    /**
     * Shows the check mark with a pop-in animation and calls setResultAndFinish 400 ms later, on
     * the looper of the thread that runs the observer.
     */
    private val mSuccessEventObserver = Observer<Boolean> {
        if (it != null) {
            mLayout.imgCheck.visibility = View.VISIBLE
            val animation = PopInAnimation(true)
            mLayout.imgCheck.startAnimation(animation)
            Handler().postDelayed({
                setResultAndFinish()
            }, 400)
        }
    }

    private val mProgressObserver = Observer<Float> {
        if (it != null) {
            // The float progress is truncated, so 42.9 shows as 42.
            mLayout.pbPhotoUpload.progress = it.toInt()
        }
    }

    /**
     * Reacts to the upload-finished event the same way the success observer does.
     */
    private val mUploadFinishedObserver = Observer<Boolean> {
        if (it != null) {
            mLayout.imgCheck.visibility = View.VISIBLE
            val animation = PopInAnimation(true)
            mLayout.imgCheck.startAnimation(animation)
            Handler().postDelayed({
                setResultAndFinish()
            }, 400)
        }
    }

    /**
     * Left empty so the back button can't close the screen during an upload. Leaving goes through
     * setResultAndFinish or the failure dialog's cancel button.
     */
    override fun onBackPressed() {

    }

    /**
     * Stores RESULT_SUBMITTED under the report-result key, sets RESULT_OK and finishes. finish
     * only schedules the close, so the WorkManager request below is still enqueued when background
     * work is allowed.
     */
    private fun setResultAndFinish() {
        Keyvalue.set("W_ANDROID_P_REPORT_RESULT", WPReportActivity.RESULT_SUBMITTED)
        setResult(Activity.RESULT_OK)
        finish()
        if(mCanDoBackground) {
            WorkManager.getInstance().enqueue(request())
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mLayout = DataBindingUtil.setContentView<WprvActivitySaveReportBinding>(
            this,
            R.layout.wprv_activity_save_report
        )
        mViewModel = ViewModelProviders.of(this).get(UploadViewModel::class.java)

        // Defaults to true when the extra is missing, which shows the button that leaves in the
        // background.
        mCanDoBackground = intent.getBooleanExtra(CAN_DO_BACKGROUND, true)
        if (mCanDoBackground) {
            mLayout.uploadBack.setOnClickListener {
                setResultAndFinish()
            }
            mLayout.uploadBack.visibility = View.VISIBLE
        } else {
            mLayout.uploadBack.visibility = View.GONE
        }

        // Each observer is bound to this activity's lifecycle, and all of them are attached before
        // sendUpload starts the upload.
        mViewModel.failedEvent.observe(this, mFailedEventObserver)
        mViewModel.successEvent.observe(this, mSuccessEventObserver)
        mViewModel.progress.observe(this, mProgressObserver)
        mViewModel.uploadFinishEvent.observe(this, mUploadFinishedObserver)

        if (intent.hasExtra(UPLOAD_ID)) {
            mViewModel.sendUpload(intent.getStringExtra(UPLOAD_ID))
        } else {
            // With no upload id there is nothing to send, so the screen closes at once and reports
            // the report as submitted.
            setResultAndFinish()

        }
    }

    companion object {
        private val UPLOAD_ID = "UPLOAD_ID"
        private val MUST_FORCE_BACKGROUND_UPLOAD = "MUST_FORCE_BACKGROUND_UPLOAD"
        private val CAN_DO_BACKGROUND = "CAN_DO_BACKGROUND"

        /**
         * Puts the upload id and both flags under the companion's keys. onCreate reads UPLOAD_ID
         * and CAN_DO_BACKGROUND back.
         */
        fun getIntent(ctx: Context?, uploadId: String?, canDoBackground: Boolean, mustForceBackgroundUpload: Boolean): Intent {
            val intent = Intent(ctx, SaveActivity::class.java)
            intent.putExtra(UPLOAD_ID, uploadId)
            intent.putExtra(CAN_DO_BACKGROUND, canDoBackground)
            intent.putExtra(MUST_FORCE_BACKGROUND_UPLOAD, mustForceBackgroundUpload)
            return intent
        }
    }


}
