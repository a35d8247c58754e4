package z

/** Obfuscated name of Compose foundation's LazyItemScope (the scope of a lazy list's item content). */
typealias b_2 = androidx.compose.foundation.lazy.LazyItemScope
