package p1

import androidx.compose.ui.graphics.vector.PathNode

/** `PathNode.RelativeArcTo` as a circle's half arc: radii [rx] and [ry], end at ([dx], 0). */
fun p_2(rx: Float, ry: Float, dx: Float): PathNode =
    PathNode.RelativeArcTo(rx, ry, 0f, isMoreThanHalf = true, isPositiveArc = true, arcStartDx = dx, arcStartDy = 0f)
