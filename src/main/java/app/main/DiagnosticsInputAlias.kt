package app.main

/** Name under which the route resolver takes the three diagnostics drafts. */
typealias DiagnosticsInput = DiagnosticsInputState
