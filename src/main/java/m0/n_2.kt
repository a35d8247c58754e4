/*
 * Forwards raw menu arguments to material3's DropdownMenu and DropdownMenuItem without any mask.
 * When a value is null or zero it is replaced by a MenuDefaults value, by Modifier, by a newly
 * remembered scroll state or by focusable popup properties. The menu entry runs under
 * callComposable with the passed Composer. The item entry is itself composable, so it can only be
 * called from composable code such as the menu's content lambda.
 */
package m0

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import q0.callComposable
import q0.colorOf
import q0.dpOf
import q0.uncheckedCast

/** material3's menu functions. Neither call site passes a `$default` mask: null and 0 stand for "default". */
object n_2 {
    /**
     * `DropdownMenu(expanded, onDismissRequest, modifier, offset, scrollState, properties, shape,
     * containerColor, tonalElevation, shadowElevation, content)`; the border is never passed.
     */
    @JvmStatic
    fun a(
        expanded: Boolean, onDismissRequest: kotlin.Function0<*>, modifier: Modifier?, offset: Long, scrollState: ScrollState?,
        properties: PopupProperties?, shape: Shape?, containerColor: Long, tonalElevation: Float, shadowElevation: Float,
        content: Any, composer: Composer, changed: Int,
    ) {
        callComposable(composer) {
            // The offset arrives packed into one Long: the high 32 bits hold the x float's bits
            // and the low 32 bits hold the y float's bits. A Long built from 4f and 8f therefore
            // yields DpOffset(dpOf(4f), dpOf(8f)). Zero means both halves are zero bits and
            // becomes a zero offset. The colour and both elevations likewise read 0 as a request
            // for the MenuDefaults value.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = uncheckedCast<() -> Unit>(onDismissRequest),
                modifier = modifier ?: Modifier,
                offset = if (offset == 0L) DpOffset(0.dp, 0.dp) else DpOffset(
                    dpOf(Float.fromBits((offset shr 32).toInt())), dpOf(Float.fromBits(offset.toInt()))
                ),
                scrollState = scrollState ?: rememberScrollState(),
                properties = properties ?: PopupProperties(focusable = true),
                shape = shape ?: MenuDefaults.shape,
                containerColor = if (containerColor == 0L) MenuDefaults.containerColor else colorOf(containerColor),
                tonalElevation = if (tonalElevation == 0f) MenuDefaults.TonalElevation else dpOf(tonalElevation),
                shadowElevation = if (shadowElevation == 0f) MenuDefaults.ShadowElevation else dpOf(shadowElevation),
                content = uncheckedCast<@Composable ColumnScope.() -> Unit>(content),
            )
        }
    }

    /**
     * `DropdownMenuItem(text, onClick, modifier, leadingIcon, enabled, colors, contentPadding)`,
     * called from composable code; the trailing icon and interaction source are never passed.
     */
    @Composable
    @JvmStatic
    fun b(
        text: Any, onClick: kotlin.Function0<*>, modifier: Modifier?, leadingIcon: Any?, enabled: Boolean,
        colors: MenuItemColors?, contentPadding: PaddingValues?,
    ) {
        // Unlike the menu, this entry takes no Composer. A null colours or padding argument falls
        // back to MenuDefaults, and a null leading icon stays null rather than being cast.
        DropdownMenuItem(
            text = uncheckedCast<@Composable () -> Unit>(text),
            onClick = uncheckedCast<() -> Unit>(onClick),
            modifier = modifier ?: Modifier,
            leadingIcon = leadingIcon?.let { uncheckedCast<@Composable () -> Unit>(it) },
            enabled = enabled,
            colors = colors ?: MenuDefaults.itemColors(),
            contentPadding = contentPadding ?: MenuDefaults.DropdownMenuItemContentPadding,
        )
    }
}
