package c1

/** Compose ui's Modifier.Node. */
typealias p_2 = androidx.compose.ui.Modifier.Node
