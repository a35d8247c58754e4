package app.analytics

/** app.recovery.RecoveryStatus, whose companion `record` reports a recovery, under this package's name. */
typealias RecoveryStatus = app.recovery.RecoveryStatus
