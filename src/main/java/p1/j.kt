package p1

import androidx.compose.ui.graphics.vector.PathNode

/** PathNode's objects: [b] is `PathNode.Close`. */
object j {
    @JvmField
    val b: PathNode = PathNode.Close
}
