package j2

/** Compose ui-text's TextStyle. */
typealias i0_2 = androidx.compose.ui.text.TextStyle
