package ic

/** Obfuscated name of kotlinx.coroutines.flow.SharingCommand. */
typealias s0_2 = kotlinx.coroutines.flow.SharingCommand
