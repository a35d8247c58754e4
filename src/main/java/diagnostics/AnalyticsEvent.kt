package diagnostics

/** The secure token store names the app's recovery events from this package. */
typealias AnalyticsEvent = app.recovery.RecoveryStatus
