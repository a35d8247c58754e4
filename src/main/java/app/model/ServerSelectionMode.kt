package app.model

/** The server selection mode (automatic or a chosen server), as the recovery names it. */
typealias ServerSelectionMode = app.vpn2.AuthMode
