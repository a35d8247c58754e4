package app.tunnel.sync

/** Outcome of an account access sync. */
sealed interface SyncResult
