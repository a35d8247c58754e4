/*
 * Strokes a small figure onto the DrawScope it receives, in the single colour held by color. Every
 * coordinate is a fraction of values derived from drawScope.d(), so the figure scales with them,
 * and both paths are rebuilt from scratch on each call.
 */
package app.ui2

import m0.*
import j1.*
import l1.*

import android.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.AndroidPath

class IconDrawer(val color: Long) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        val drawScope = receiver as DrawScope
        val leafPath = AndroidPath()
        // X coordinates scale i1.f_2.d(...) and y coordinates scale i1.f_2.b(...); with 100 and
        // 200, this start point is (14, 30).
        val startX = i1.f_2.d(drawScope.d()) * 0.14f
        val startY = i1.f_2.b(drawScope.d()) * 0.15f
        val leafOutline: Path = leafPath.a
        leafOutline.moveTo(startX, startY)
        leafPath.c(i1.f_2.d(drawScope.d()) * 0.14f, i1.f_2.b(drawScope.d()) * 0.57f)
        // The two curves mirror each other about x 0.5: control x values 0.16 and 0.34 match 0.84
        // and 0.66, and the curves meet at (0.5, 0.91).
        leafOutline.cubicTo(i1.f_2.d(drawScope.d()) * 0.16f, i1.f_2.b(drawScope.d()) * 0.7f, 0.34f * i1.f_2.d(drawScope.d()), i1.f_2.b(drawScope.d()) * 0.84f, i1.f_2.d(drawScope.d()) * 0.5f, 0.91f * i1.f_2.b(drawScope.d()))
        leafOutline.cubicTo(0.66f * i1.f_2.d(drawScope.d()), i1.f_2.b(drawScope.d()) * 0.84f, i1.f_2.d(drawScope.d()) * 0.84f, i1.f_2.b(drawScope.d()) * 0.7f, i1.f_2.d(drawScope.d()) * 0.86f, i1.f_2.b(drawScope.d()) * 0.57f)
        val stemPath = AndroidPath()
        val stemStartX = i1.f_2.d(drawScope.d()) * 0.14f
        val stemStartY = i1.f_2.b(drawScope.d()) * 0.15f
        stemPath.a.moveTo(stemStartX, stemStartY)
        // This vertex at (0.5, 0.39) is also the first point passed to DrawScope.I below, so the
        // two drawings meet there.
        stemPath.c(i1.f_2.d(drawScope.d()) * 0.5f, i1.f_2.b(drawScope.d()) * 0.39f)
        stemPath.c(i1.f_2.d(drawScope.d()) * 0.86f, i1.f_2.b(drawScope.d()) * 0.15f)
        stemPath.c(i1.f_2.d(drawScope.d()) * 0.86f, i1.f_2.b(drawScope.d()) * 0.57f)
        val solidColor = j1.t0_2(this.color)
        // The width is 0.13 times i1.f_2.c(...), and both paths share this one stroke.
        val stroke = l1.h_2(i1.f_2.c(drawScope.d()) * 0.13f, 0.0f, 2, 0, 18)
        DrawScope.L(drawScope, leafPath, solidColor, 0.0f, stroke, 52)
        DrawScope.L(drawScope, stemPath, solidColor, 0.0f, stroke, 52)
        DrawScope.I(
            drawScope, solidColor, n7.a_2.h(i1.f_2.d(drawScope.d()) * 0.5f, i1.f_2.b(drawScope.d()) * 0.39f),
            n7.a_2.h(i1.f_2.d(drawScope.d()) * 0.5f, i1.f_2.b(drawScope.d()) * 0.77f), i1.f_2.c(drawScope.d()) * 0.12f, 0.0f, 480
        )
        return Unit
    }
}
