package com.talvivo.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talvivo.sdk.internal.ReportProvider
import com.talvivo.sdk.internal.SaveActivity
import com.talvivo.sdk.internal.damage_annotation.PhotoDamageAnnotationActivity
import com.talvivo.sdk.internal.models.WPReport
import report.Report

/**
 * The SDK's entry that a host app launches with a report's JSON: it opens the annotation screen of
 * the report's first photo, then uploads the report, and ends with RESULT_SUBMITTED once the
 * upload is done or handed to the background (RESULT_CANCELED otherwise).
 */
class WPReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val json = intent.getStringExtra(REPORT) ?: return end(Activity.RESULT_CANCELED)
        val report = WPReport(Report.newObject(json))
        ReportProvider.wpReport = report
        // 11 is the first (drop-in) photo of a process; 1 its drop-off photo.
        val photoType = if (report.isDropin || !report.dropoff) 11 else 1
        startActivityForResult(PhotoDamageAnnotationActivity.getIntent(this, 0, photoType, 0, null), REQ_ANNOTATION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode != Activity.RESULT_OK -> end(Activity.RESULT_CANCELED)
            requestCode == REQ_ANNOTATION -> startActivityForResult(
                SaveActivity.getIntent(this, ReportProvider.wpReport!!.report.id.toString(), true, false), REQ_UPLOAD
            )
            requestCode == REQ_UPLOAD -> end(RESULT_SUBMITTED)
        }
    }

    private fun end(result: Int) {
        setResult(result)
        finish()
    }

    companion object {
        /** The result once the report is submitted, apart from RESULT_OK and RESULT_CANCELED. */
        const val RESULT_SUBMITTED = Activity.RESULT_FIRST_USER + 1

        private const val REPORT = "REPORT"
        private const val REQ_ANNOTATION = 1
        private const val REQ_UPLOAD = 2

        /** The intent that starts the SDK on the report that json describes. */
        @JvmStatic
        fun getIntent(ctx: Context, json: String): Intent = Intent(ctx, WPReportActivity::class.java).putExtra(REPORT, json)
    }
}
