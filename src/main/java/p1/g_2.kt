/*
 * Wraps a Compose PathBuilder, so callers add path commands through short-named methods and then
 * read the collected nodes. Each method forwards to one PathBuilder command, so nodes are appended
 * in call order.
 */
package p1

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/** Compose ui's PathBuilder; its commands by their short names, [a] the nodes built so far. */
class g_2(@Suppress("UNUSED_PARAMETER") unused: Int) {
    /**
     * Every instance has its own builder, and nothing clears it, so one instance builds exactly
     * one path.
     */
    private val path = PathBuilder()

    /**
     * Read on each access, so the list reflects the commands added so far; before any command it
     * is empty.
     */
    val a: List<PathNode> get() = path.nodes

    fun b() { path.close() }
    fun c(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { path.curveTo(x1, y1, x2, y2, x3, y3) }
    fun d(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
    fun e(x: Float) { path.horizontalLineTo(x) }
    fun f(dx: Float) { path.horizontalLineToRelative(dx) }
    fun g(x: Float, y: Float) { path.lineTo(x, y) }
    fun h(dx: Float, dy: Float) { path.lineToRelative(dx, dy) }
    fun i(x: Float, y: Float) { path.moveTo(x, y) }
    fun j(x1: Float, y1: Float, x2: Float, y2: Float) { path.reflectiveCurveTo(x1, y1, x2, y2) }
    fun k(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { path.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
    fun m(y: Float) { path.verticalLineTo(y) }
    fun n(dy: Float) { path.verticalLineToRelative(dy) }
}
