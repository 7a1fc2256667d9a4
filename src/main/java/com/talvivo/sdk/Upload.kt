package com.talvivo.sdk

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talvivo.sdk.internal.ReportProvider
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import report.Struct

private const val UPLOAD_ID = "UPLOAD_ID"

/** The upload id that the save screen is sending and has not sent yet: the background request's. */
@Volatile
internal var pendingUpload: String? = null

/** The reports that background requests were made for, by upload id, until their work has sent them. */
private val requestedReports = ConcurrentHashMap<String, Struct>()

/**
 * The WorkRequest of the background upload of pendingUpload (none: the work does nothing). The
 * report pending now is kept for the work, whatever report is current when it runs.
 */
fun request(): WorkRequest {
    val uploadId = pendingUpload
    val report = ReportProvider.wpReport
    if (uploadId != null && report != null) requestedReports[uploadId] = report.report
    return OneTimeWorkRequest.Builder(UploadWorker::class.java)
        .setInputData(Data.Builder().putString(UPLOAD_ID, uploadId).build())
        .build()
}

/** Sends its request's upload in the background; one that fails on the network is retried later. */
internal class UploadWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    override fun doWork(): Result {
        val uploadId = inputData.getString(UPLOAD_ID) ?: return Result.success()
        val report = requestedReports[uploadId] ?: return Result.success()
        return try {
            uploadReport(uploadId, report) {}
            requestedReports.remove(uploadId)
            Result.success()
        } catch (e: IOException) {
            Result.retry()
        }
    }
}

/**
 * Sends the report (the current one unless given) to the backend at WPConfig.environment's
 * address, one part at a time, telling onProgress the share sent (0-100) after each: PUT
 * reports/<uploadId>/report.json, the report's JSON, then PUT reports/<uploadId>/<file name> for
 * each picture (each process's photos, then its damages' pictures). Blocks: call it off the main
 * thread.
 */
internal fun uploadReport(
    uploadId: String,
    report: Struct = checkNotNull(ReportProvider.wpReport) { "no report to upload" }.report,
    onProgress: (Float) -> Unit
) {
    val environment = checkNotNull(WPConfig.environment) { "WPConfig.environment is not set" }
    val pictures = ArrayList<File>()
    for (index in 0 until report.countProcess()) {
        val process = report.getProcess(index)
        for (path in listOf(process.picturePath, process.dropoffPicturePath)) {
            if (!path.isNullOrEmpty()) pictures.add(File(path))
        }
        val damages = (0 until process.countInfosDamages()).map { process.getInfosDamages(it) } +
            (0 until process.countDropoffInfosDamages()).map { process.getDropoffInfosDamages(it) }
        for (damage in damages) {
            for (picture in 0 until damage.count()) pictures.add(File(damage.getPicturePath(picture)))
        }
    }
    val parts = pictures.size + 1f
    put(environment.getUrl("reports/$uploadId/report.json"), report.serialize().toByteArray())
    onProgress(100 / parts)
    pictures.forEachIndexed { index, file ->
        put(environment.getUrl("reports/$uploadId/${file.name}"), file.readBytes())
        onProgress(100 * (index + 2) / parts)
    }
}

private fun put(url: String, body: ByteArray) {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setFixedLengthStreamingMode(body.size)
        connection.outputStream.use { it.write(body) }
        val code = connection.responseCode
        if (code !in 200..299) throw IOException("$url: HTTP $code")
    } finally {
        connection.disconnect()
    }
}
