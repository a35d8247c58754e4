package j1

import android.graphics.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.unit.IntRect

/** A merged class of Compose ui-graphics functions: Color factories, Path, Rect conversions. */
object m0_2 {
    /** `Color(argb)` from an int, packed. */
    @JvmStatic
    fun c(argb: Int): Long = Color(argb).value.toLong()

    /** `Color(argb)` from a long, packed. */
    @JvmStatic
    fun d(argb: Long): Long = Color(argb).value.toLong()

    /** `IntRect.toAndroidRect()`. */
    @JvmStatic
    fun u(rect: IntRect): Rect = rect.toAndroidRect()

    /** `android.graphics.Rect.toComposeRect()`. */
    @JvmStatic
    fun y(rect: Rect): androidx.compose.ui.geometry.Rect = rect.toComposeRect()
}

/** The platform path behind a compose path. */
val AndroidPath.a: android.graphics.Path get() = internalPath

/** `lineTo(x, y)`. */
fun AndroidPath.c(x: Float, y: Float) = lineTo(x, y)
