package p1

/** PathNode.CurveTo. */
typealias k_2 = androidx.compose.ui.graphics.vector.PathNode.CurveTo
