package app.runtime

/** Another name of remote.v2.V2RuntimePath. */
typealias RoutePath = remote.v2.V2RuntimePath
