package y

/** Compose foundation's Arrangement.Vertical. */
typealias l0_2 = androidx.compose.foundation.layout.Arrangement.Vertical
