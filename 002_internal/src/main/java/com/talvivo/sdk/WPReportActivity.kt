package com.talvivo.sdk

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/**
 * The SDK's entry that a host app launches.
 */
class WPReportActivity : AppCompatActivity() {

    companion object {
        /** The result once the report is submitted, apart from RESULT_OK and RESULT_CANCELED. */
        const val RESULT_SUBMITTED = Activity.RESULT_FIRST_USER + 1
    }
}
