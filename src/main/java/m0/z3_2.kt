/*
 * Forwards raw arguments to material3's indeterminate circular and determinate linear progress
 * indicators under callComposable, resolving optional values from each callee's default mask bits.
 * Colours go through colorOf, widths and gaps through dpOf, and integer cap codes through
 * strokeCapOf. The linear entry resolves its cap and bar colour before the call, so its default
 * stop indicator draws with the same values as the bar.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package m0

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import q0.callComposable
import q0.colorOf
import q0.dpOf
import q0.isDefault
import q0.uncheckedCast

/** material3's ProgressIndicatorKt. */
object z3_2 {
    /** The indeterminate `CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap)`. */
    @JvmStatic
    fun a(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, composer: Composer, changed: Int, default: Int) {
        callComposable(composer) {
            CircularProgressIndicator(
                modifier = if (isDefault(default, 0)) Modifier else modifier ?: Modifier,
                color = if (isDefault(default, 1)) ProgressIndicatorDefaults.circularColor else colorOf(color),
                strokeWidth = if (isDefault(default, 2)) ProgressIndicatorDefaults.CircularStrokeWidth else dpOf(strokeWidth),
                trackColor = if (isDefault(default, 3)) ProgressIndicatorDefaults.circularIndeterminateTrackColor else colorOf(trackColor),
                strokeCap = if (isDefault(default, 4)) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else strokeCapOf(strokeCap),
            )
        }
    }

    /**
     * The determinate `LinearProgressIndicator(progress, modifier, color, trackColor, strokeCap,
     * gapSize, drawStopIndicator)`.
     */
    @JvmStatic
    fun b(
        progress: kotlin.Function0<*>, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int,
        gapSize: Float, drawStopIndicator: kotlin.Function1<*, *>?, composer: Composer, changed: Int, default: Int,
    ) {
        // The progress lambda is cast once, outside the composable block, and passed on without
        // being called; the indicator invokes it itself.
        val progressOf = uncheckedCast<() -> Float>(progress)
        callComposable(composer) {
            // The default stop-indicator lambda below captures this value, and barColor too, so
            // the stop indicator uses the bar's cap and colour. A caller cap code of 1, for
            // example, rounds both.
            val cap = if (isDefault(default, 4)) ProgressIndicatorDefaults.LinearStrokeCap else strokeCapOf(strokeCap)
            val barColor = if (isDefault(default, 2)) ProgressIndicatorDefaults.linearColor else colorOf(color)
            LinearProgressIndicator(
                progress = progressOf,
                modifier = if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                color = barColor,
                trackColor = if (isDefault(default, 3)) ProgressIndicatorDefaults.linearTrackColor else colorOf(trackColor),
                strokeCap = cap,
                gapSize = if (isDefault(default, 5)) ProgressIndicatorDefaults.LinearIndicatorTrackGapSize else dpOf(gapSize),
                drawStopIndicator = if (isDefault(default, 6) || drawStopIndicator == null) {
                    { ProgressIndicatorDefaults.drawStopIndicator(this, ProgressIndicatorDefaults.LinearTrackStopIndicatorSize, barColor, cap) }
                } else {
                    // A caller-supplied draw lambda replaces the default stop indicator entirely
                    // and does not receive the cap or colour resolved above.
                    uncheckedCast<DrawScope.() -> Unit>(drawStopIndicator)
                },
            )
        }
    }

    /**
     * Maps the integer cap code: 1 gives Round, 2 gives Square, and any other value, including 0,
     * gives Butt.
     */
    private fun strokeCapOf(value: Int): StrokeCap = when (value) {
        1 -> StrokeCap.Round
        2 -> StrokeCap.Square
        else -> StrokeCap.Butt
    }
}
