package app.crashreport

import android.app.Application
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File

/**
 * The process's local crash diagnostics: the last crash report (written by [CrashRecorder]) and the
 * text sanitizer that every report, key and log line passes through before it leaves the process.
 */
class Diagnostics(val context: Context) {
    val reportFile: File = File(context.filesDir, "diagnostics/last_crash.txt")

    @JvmField
    val _reports = MutableStateFlow(runCatching { reportFile.takeIf { it.isFile }?.readText() }.getOrNull())
    val reports: StateFlow<String?> = _reports.asStateFlow()

    companion object {
        @Volatile
        var current: Diagnostics? = null

        private val emails = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
        private val ipv4 = Regex("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")
        private val ipv6 = Regex("(?<!\\w)(?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4}){0,6}::(?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4}){0,6})?|::[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4}){0,6}|(?:[0-9A-Fa-f]{1,4}:){2,7}[0-9A-Fa-f]{1,4})(?!\\w)")
        private val secrets = Regex("(?i)\\b(token|password|passwd|secret|authorization|bearer|key|uuid)([\"']?\\s*[:=]\\s*[\"']?|\\s+)[^\\s\"'&,;]+")

        /** Masks addresses, e-mails and credentials so that no user data reaches a report. */
        @JvmStatic
        fun sanitize(text: String?): String =
            text.orEmpty()
                .replace(secrets) { "${it.groupValues[1]}${it.groupValues[2]}<redacted>" }
                .replace(emails, "<email>")
                .replace(ipv4, "<ip>")
                .replace(ipv6, "<ip>")

        /** Installs the crash recorder in front of the current default handler, once per process. */
        @JvmStatic
        fun install(application: Application): Diagnostics {
            current?.let { return it }
            return synchronized(this) {
                current ?: Diagnostics(application).also { diagnostics ->
                    Thread.setDefaultUncaughtExceptionHandler(
                        CrashRecorder(diagnostics, Thread.getDefaultUncaughtExceptionHandler()),
                    )
                    current = diagnostics
                }
            }
        }

        /** A recoverable error: recorded under [area] without ending the process. */
        @JvmStatic
        fun report(area: String, error: Throwable) {
            CrashDiagnostics.recordError(area, error)
        }
    }
}
