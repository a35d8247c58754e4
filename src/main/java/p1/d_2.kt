package p1

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * ImageVector.Builder as the material icons use it: a 24 dp icon on a 24 x 24 viewport. [b]
 * builds the vector; [a] adds a filled path.
 */
class d_2(name: String, autoMirror: Boolean) {
    val builder = ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = autoMirror,
    )

    fun b(): ImageVector = builder.build()

    companion object {
        /** Adds the path [nodes] filled with [fill] (the material icons' path). */
        @JvmStatic
        fun a(builder: d_2, nodes: List<PathNode>, fill: Brush) {
            builder.builder.addPath(pathData = nodes, pathFillType = PathFillType.NonZero, fill = fill)
        }

        /** [a] for a path whose nodes were collected in an untyped list. */
        @JvmStatic
        fun a(builder: d_2, nodes: java.util.ArrayList<Any?>, fill: Brush) {
            a(builder, nodes.map { it as PathNode }, fill)
        }
    }
}
