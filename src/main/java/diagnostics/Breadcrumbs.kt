package diagnostics

import app.crashreport.CrashDiagnostics

/** Marks how far a flow got, in the crash reports' log. */
object Breadcrumbs {
    fun record(step: String) = CrashDiagnostics.log(step)
}
