/*
 * Bridges raw arguments to material3's OutlinedTextField. The local slot helper turns each
 * optional composable slot into either null or a cast lambda, and callComposable runs the call
 * with the passed Composer. Each parameter checks its own bit in the default mask, so bits 0, 1,
 * 4, 10 to 12 and 20 are never read. Nullable objects also fall back to their defaults when they
 * are null, even with their bit clear.
 */
package m0

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import q0.callComposable
import q0.isDefault
import q0.uncheckedCast

/** material3's OutlinedTextFieldKt. */
object o3_2 {
    /**
     * `OutlinedTextField(value, onValueChange, modifier, enabled, textStyle, label, placeholder,
     * leadingIcon, trailingIcon, isError, visualTransformation, keyboardOptions, keyboardActions,
     * singleLine, maxLines, minLines, shape, colors)`; readOnly, prefix, suffix, supportingText
     * and the interaction source are never passed. The mask keeps the real numbering (23 parameters).
     */
    @JvmStatic
    fun a(
        value: String, onValueChange: kotlin.Function1<*, *>, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle?,
        label: Any?, placeholder: Any?, leadingIcon: Any?, trailingIcon: Any?, isError: Boolean,
        visualTransformation: VisualTransformation?, keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?,
        singleLine: Boolean, maxLines: Int, minLines: Int, shape: Shape?, colors: TextFieldColors?,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        // A slot is dropped when its bit is set or when the caller passed null, so either way the
        // field shows no label, placeholder or icon in that place.
        fun slot(bit: Int, content: Any?): (@Composable () -> Unit)? =
            if (isDefault(default, bit) || content == null) null else uncheckedCast<@Composable () -> Unit>(content)
        callComposable(composer) {
            // Resolved first because the default maxLines depends on it. With bit 18 set and
            // singleLine true, maxLines is 1. If bit 17 is also set, single becomes false and
            // maxLines becomes Int.MAX_VALUE.
            val single = if (isDefault(default, 17)) false else singleLine
            // The default text style is LocalTextStyle.current as read in this composition. The
            // default colours come from OutlinedTextFieldDefaults.colors(), which is called again
            // on every call where bit 22 is set or colors is null.
            OutlinedTextField(
                value = value,
                onValueChange = uncheckedCast<(String) -> Unit>(onValueChange),
                modifier = if (isDefault(default, 2)) Modifier else modifier ?: Modifier,
                enabled = if (isDefault(default, 3)) true else enabled,
                textStyle = if (isDefault(default, 5) || textStyle == null) LocalTextStyle.current else textStyle,
                label = slot(6, label),
                placeholder = slot(7, placeholder),
                leadingIcon = slot(8, leadingIcon),
                trailingIcon = slot(9, trailingIcon),
                isError = if (isDefault(default, 13)) false else isError,
                visualTransformation = if (isDefault(default, 14) || visualTransformation == null) VisualTransformation.None else visualTransformation,
                keyboardOptions = if (isDefault(default, 15) || keyboardOptions == null) KeyboardOptions.Default else keyboardOptions,
                keyboardActions = if (isDefault(default, 16) || keyboardActions == null) KeyboardActions.Default else keyboardActions,
                singleLine = single,
                maxLines = if (isDefault(default, 18)) (if (single) 1 else Int.MAX_VALUE) else maxLines,
                minLines = if (isDefault(default, 19)) 1 else minLines,
                shape = if (isDefault(default, 21) || shape == null) OutlinedTextFieldDefaults.shape else shape,
                colors = if (isDefault(default, 22) || colors == null) OutlinedTextFieldDefaults.colors() else colors,
            )
        }
    }
}
