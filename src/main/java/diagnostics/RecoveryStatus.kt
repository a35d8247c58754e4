package diagnostics

/** The secure token store names the app's recovery report from this package. */
typealias RecoveryStatus = app.recovery.RecoveryStatus
