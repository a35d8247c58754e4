package app.tunnel.sync

/** The billing view model's name for the account access sync. */
typealias MarktunProfileSync = AccountAccessSync
