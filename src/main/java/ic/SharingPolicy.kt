package ic

/** Half-readable name of kotlinx.coroutines.flow.SharingStarted. */
typealias SharingPolicy = kotlinx.coroutines.flow.SharingStarted
