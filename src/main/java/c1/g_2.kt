package c1

/** Compose ui's Alignment.Horizontal. */
typealias g_2 = androidx.compose.ui.Alignment.Horizontal
