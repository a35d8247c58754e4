/*
 * Forwards raw arguments to material3's Text under callComposable. Colours go through colorOf,
 * sizes and spacing through textUnitOf, and the overflow code through overflowOf. Each optional
 * parameter takes its default when its bit in the mask is set, and a null style also falls back to
 * LocalTextStyle.current. The mask is never checked for the text itself or for bits 4, 8 and 15.
 */
package m0

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import q0.callComposable
import q0.colorOf
import q0.isDefault
import q0.textUnitOf

/** material3's TextKt. */
object u5_2 {
    /**
     * `Text(text, ...)` as the app calls it: fontStyle, textDecoration and onTextLayout are never
     * passed; the `$default` mask keeps Text's own parameter numbering (style is bit 16). The text
     * align comes boxed (a TextAlign or null), so Java callers see plain types.
     */
    @JvmStatic
    fun b(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textAlign: Any?, lineHeight: Long,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        callComposable(composer) {
            // Text must be non-null, or the !! throws NullPointerException. When bit 9 is clear, a
            // textAlign that is neither null nor a TextAlign throws ClassCastException at the
            // cast.
            Text(
                text = text!!,
                modifier = if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                color = if (isDefault(default, 2)) Color.Unspecified else colorOf(color),
                fontSize = if (isDefault(default, 3)) TextUnit.Unspecified else textUnitOf(fontSize),
                fontWeight = if (isDefault(default, 5)) null else fontWeight,
                fontFamily = if (isDefault(default, 6)) null else fontFamily,
                letterSpacing = if (isDefault(default, 7)) TextUnit.Unspecified else textUnitOf(letterSpacing),
                textAlign = if (isDefault(default, 9)) null else textAlign as TextAlign?,
                lineHeight = if (isDefault(default, 10)) TextUnit.Unspecified else textUnitOf(lineHeight),
                overflow = if (isDefault(default, 11)) TextOverflow.Clip else overflowOf(overflow),
                softWrap = if (isDefault(default, 12)) true else softWrap,
                maxLines = if (isDefault(default, 13)) Int.MAX_VALUE else maxLines,
                minLines = if (isDefault(default, 14)) 1 else minLines,
                style = if (isDefault(default, 16) || style == null) LocalTextStyle.current else style,
            )
        }
    }

    /**
     * Maps the integer overflow code: 2 gives Ellipsis, 3 gives Visible, and any other value, such
     * as 0 or 1, gives Clip.
     */
    private fun overflowOf(value: Int): TextOverflow = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
