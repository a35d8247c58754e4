/*
 * Handles uncaught exceptions by building a plain-text report with build values, an anonymous
 * install id, device fields, the current startup and operation stages and the stack trace, capped
 * at 48,000 characters. The report is written to diagnostics.reportFile and then published to
 * diagnostics._reports. After that, a ReportedException with the sanitized message and the
 * original stack trace goes to defaultHandler. When there is no previous handler, the process
 * kills itself.
 */
package app.crashreport

import android.os.Build
import android.os.Process
import android.util.Log
import app.reporting.ReportedException
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.system.exitProcess

class CrashRecorder(
    val diagnostics: Diagnostics,
    val defaultHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // The timestamp is ISO-8601 in UTC, with the offset written out.
        val timestamp = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.now().atOffset(ZoneOffset.UTC))
        val report = buildString {
            appendLine("MARKTUN crash report")
            appendLine("timestamp=$timestamp")
            appendLine("app_version_name=0.3.0.118")
            appendLine("app_version_code=118")
            appendLine("build_type=release")
            // installId may create and store a new id if none exists yet, even while crashing.
            appendLine("anonymous_install_id=${CrashDiagnostics.installId(diagnostics.context)}")
            appendLine("thread=${Diagnostics.sanitize(thread.name)}")
            appendLine("manufacturer=${Diagnostics.sanitize(Build.MANUFACTURER)}")
            appendLine("brand=${Diagnostics.sanitize(Build.BRAND)}")
            appendLine("model=${Diagnostics.sanitize(Build.MODEL)}")
            appendLine("device=${Diagnostics.sanitize(Build.DEVICE)}")
            appendLine("android_sdk=${Build.VERSION.SDK_INT}")
            appendLine("android_release=${Diagnostics.sanitize(Build.VERSION.RELEASE)}")
            appendLine("startup_stage=${Diagnostics.sanitize(CrashDiagnostics.startupStage)}")
            appendLine("operation_stage=${Diagnostics.sanitize(CrashDiagnostics.operationStage)}")
            appendLine()
            // Only the combined text is capped, so a long stack trace is the part cut off at
            // 48,000 characters.
            appendLine(Diagnostics.sanitize(throwable.stackTraceToString()))
        }.take(48_000)
        // A write failure is only logged, so the report still reaches _reports and the default
        // handler.
        runCatching {
            diagnostics.reportFile.parentFile?.mkdirs()
            diagnostics.reportFile.writeText(report, Charsets.UTF_8)
        }.onFailure { error ->
            Log.w("CrashRecorder", "Unable to write last crash report", error)
        }
        // The report is published in memory whether or not the file write succeeded.
        diagnostics._reports.value = report
        // The default handler only receives the sanitized message with the original stack trace
        val reported = ReportedException(
            "${throwable.javaClass.name}: ${Diagnostics.sanitize(throwable.message.orEmpty()).take(4000)}",
        ).also { exception -> exception.stackTrace = throwable.stackTrace }

        // The previous handler finishes the crash. Without one, the process is killed directly,
        // and exitProcess(10) runs in case the kill call returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, reported)
        } else {
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }
}
