package app.model.profile

/** The QR import's name for [SyncState]. */
typealias ImportSource = SyncState
