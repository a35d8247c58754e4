package fc

/** Obfuscated name of kotlinx.coroutines.Job. */
typealias h1_2 = kotlinx.coroutines.Job
