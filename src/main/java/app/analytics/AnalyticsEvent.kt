package app.analytics

/** The recovery kinds under the name the repositories' catch bodies use (app.mapping.RecoveringCollector). */
typealias AnalyticsEvent = app.recovery.RecoveryStatus
