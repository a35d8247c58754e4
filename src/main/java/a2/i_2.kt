package a2

/** The type of a layout's node factory (`ComposeUiNode.Constructor`). */
typealias i_2 = kotlin.Function0<*>
