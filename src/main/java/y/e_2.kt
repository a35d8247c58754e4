package y

/** Compose foundation's Arrangement.Horizontal. */
typealias e_2 = androidx.compose.foundation.layout.Arrangement.Horizontal
