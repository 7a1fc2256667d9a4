package com.talvivo.sdk.internal

import com.talvivo.sdk.internal.models.IReport
import com.talvivo.sdk.internal.models.WPReport

/**
 * Holds the report that the SDK's screens work on. The SDK's start sets it.
 */
object ReportProvider {

    var wpReport: WPReport? = null

    fun getReport(): IReport? = wpReport

    fun hasReport(): Boolean = wpReport != null
}
