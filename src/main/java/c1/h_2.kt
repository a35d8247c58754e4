package c1

/** Compose ui's Alignment.Vertical. */
typealias h_2 = androidx.compose.ui.Alignment.Vertical
