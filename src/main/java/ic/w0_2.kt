package ic

/** Obfuscated name of kotlinx.coroutines.flow.SharingStarted. */
typealias w0_2 = kotlinx.coroutines.flow.SharingStarted
