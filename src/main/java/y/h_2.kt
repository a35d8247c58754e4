package y

/** Compose foundation's Arrangement.Vertical (a list's vertical arrangement). */
typealias h_2 = androidx.compose.foundation.layout.Arrangement.Vertical
