package app.tunnel.sync

/** A sync that found no credentials: the user has to sign in. */
typealias SyncRequiresLogin = SyncSignedOut

/** A sync that stored the account's profiles. */
typealias SyncProfiles = SyncSuccess

/** How many tunnel profiles the sync stored. */
val SyncSuccess.count: Int
    get() = tunnelProfiles
