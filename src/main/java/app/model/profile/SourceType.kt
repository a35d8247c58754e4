package app.model.profile

/** The profile repository's name for [SyncState]. */
typealias SourceType = SyncState
