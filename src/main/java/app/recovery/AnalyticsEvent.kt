package app.recovery

/** The settings and tunnel code's name for [RecoveryStatus]. */
typealias AnalyticsEvent = RecoveryStatus
