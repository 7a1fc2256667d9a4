/*
 * Exposes an IReport as LiveData whose value is null when the report is absent or no longer valid,
 * and republishes it on each write signal while observers are active.
 */
package com.talvivo.sdk.internal.livedata

import androidx.lifecycle.LiveData
import com.talvivo.sdk.internal.models.IReport

class WPReportLiveData : LiveData<IReport?>, IReport.WriteListener {

	private val report: IReport?

	constructor(report: IReport?) : super() {
		this.report = report
		value = if (report != null) {
			if (report.isValid) report else null
		} else {
			null
		}
	}

	override fun onValueWritten() {
		publish()
	}

	override fun onActive() {
		report?.addListener(this)
		publish()
	}

	override fun onInactive() {
		report?.removeListener(this)
	}

	fun publish() {
		value = if (report != null) {
			if (report.isValid) report else null
		} else {
			null
		}
	}
}
