package app.runtime

/** Another name of remote.v2.V2RuntimeLocation. */
typealias RuntimeLocation = remote.v2.V2RuntimeLocation
