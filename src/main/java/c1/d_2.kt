package c1

/** Compose ui's Alignment. */
typealias d_2 = androidx.compose.ui.Alignment
