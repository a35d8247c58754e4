package c1

/** Compose ui's horizontal alignment (Alignment.Horizontal). */
typealias c_2 = androidx.compose.ui.Alignment.Horizontal
