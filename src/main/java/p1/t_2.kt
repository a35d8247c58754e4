package p1

/** PathNode.RelativeMoveTo. */
typealias t_2 = androidx.compose.ui.graphics.vector.PathNode.RelativeMoveTo
