package p1

/** Compose ui's ImageVector. */
typealias f_2 = androidx.compose.ui.graphics.vector.ImageVector
