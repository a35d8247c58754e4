package p1

/** PathNode.RelativeCurveTo. */
typealias q_2 = androidx.compose.ui.graphics.vector.PathNode.RelativeCurveTo
