package a2

/** The type of a layout node's setters (`ComposeUiNode.SetModifier` and the like). */
typealias h_2 = kotlin.Function2<*, *, *>
