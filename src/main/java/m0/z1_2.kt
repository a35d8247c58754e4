/*
 * Collects entries that forward raw arguments to material3 composables (alert dialog, filled,
 * outlined, text and icon buttons, divider and snackbar host), plus two readers of the
 * MaterialTheme colour scheme and typography. Each composable entry runs inside callComposable
 * with the passed Composer and resolves optional parameters from the default mask in the callee's
 * own parameter order. Colours go through colorOf and sizes through dpOf. A shorter TextButton
 * overload drops elevation and forwards to the full one with bit 5 forced on, so default = 8
 * becomes 40 and elevation resolves to null.
 */
package m0

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.DialogProperties
import q0.callComposable
import q0.callComposableFor
import q0.colorOf
import q0.dpOf
import q0.isDefault
import q0.uncheckedCast

/** A merged class of material3 functions: buttons, dialog, divider, snackbar host and theme reads. */
object z1_2 {
    /**
     * `AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, icon, title, text,
     * shape, containerColor, iconContentColor, titleContentColor, textContentColor,
     * tonalElevation, properties)`.
     */
    @JvmStatic
    fun a(
        onDismissRequest: kotlin.Function0<*>, confirmButton: Any, modifier: Modifier?, dismissButton: Any?,
        icon: Any?, title: Any?, text: Any?, shape: Shape?, containerColor: Long, iconContentColor: Long,
        titleContentColor: Long, textContentColor: Long, tonalElevation: Float, properties: DialogProperties?,
        composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Only confirmButton is required. The dismiss button, icon, title and text become null
            // when their bit is set or the caller passes null. A null shape or properties falls
            // back to AlertDialogDefaults.shape or a new DialogProperties(). The four colours and
            // the tonal elevation take AlertDialogDefaults values when their bits 8 to 12 are set;
            // otherwise the raw Longs and Float go through colorOf and dpOf.
            AlertDialog(
                onDismissRequest = uncheckedCast<() -> Unit>(onDismissRequest),
                confirmButton = uncheckedCast<@Composable () -> Unit>(confirmButton),
                modifier = if (isDefault(default, 2)) Modifier else modifier ?: Modifier,
                dismissButton = if (isDefault(default, 3)) null else dismissButton?.let { uncheckedCast<@Composable () -> Unit>(it) },
                icon = if (isDefault(default, 4)) null else icon?.let { uncheckedCast<@Composable () -> Unit>(it) },
                title = if (isDefault(default, 5)) null else title?.let { uncheckedCast<@Composable () -> Unit>(it) },
                text = if (isDefault(default, 6)) null else text?.let { uncheckedCast<@Composable () -> Unit>(it) },
                shape = if (isDefault(default, 7) || shape == null) AlertDialogDefaults.shape else shape,
                containerColor = if (isDefault(default, 8)) AlertDialogDefaults.containerColor else colorOf(containerColor),
                iconContentColor = if (isDefault(default, 9)) AlertDialogDefaults.iconContentColor else colorOf(iconContentColor),
                titleContentColor = if (isDefault(default, 10)) AlertDialogDefaults.titleContentColor else colorOf(titleContentColor),
                textContentColor = if (isDefault(default, 11)) AlertDialogDefaults.textContentColor else colorOf(textContentColor),
                tonalElevation = if (isDefault(default, 12)) AlertDialogDefaults.TonalElevation else dpOf(tonalElevation),
                properties = if (isDefault(default, 13) || properties == null) DialogProperties() else properties,
            )
        }
    }

    /**
     * `Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content)`;
     * the interaction source (bit 8) is never passed.
     */
    @JvmStatic
    fun b(
        onClick: kotlin.Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Bit 0 is onClick. Bit 5 selects buttonElevation(), but with that bit clear the
            // elevation is passed as given, null included. A null shape, colours or padding falls
            // back even when its bit is clear.
            Button(
                onClick = uncheckedCast<() -> Unit>(onClick),
                modifier = if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                enabled = if (isDefault(default, 2)) true else enabled,
                shape = if (isDefault(default, 3) || shape == null) ButtonDefaults.shape else shape,
                colors = if (isDefault(default, 4) || colors == null) ButtonDefaults.buttonColors() else colors,
                elevation = if (isDefault(default, 5)) ButtonDefaults.buttonElevation() else elevation,
                border = if (isDefault(default, 6)) null else border,
                contentPadding = if (isDefault(default, 7) || contentPadding == null) ButtonDefaults.ContentPadding else contentPadding,
                content = uncheckedCast<@Composable RowScope.() -> Unit>(content),
            )
        }
    }

    /** `HorizontalDivider(modifier, thickness, color)`. */
    @JvmStatic
    fun f(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) {
        callComposable(composer) {
            // All three parameters are optional here, so bits 0 to 2 map directly to modifier,
            // thickness and colour, with DividerDefaults supplying the default thickness and
            // colour.
            HorizontalDivider(
                modifier = if (isDefault(default, 0)) Modifier else modifier ?: Modifier,
                thickness = if (isDefault(default, 1)) DividerDefaults.Thickness else dpOf(thickness),
                color = if (isDefault(default, 2)) DividerDefaults.color else colorOf(color),
            )
        }
    }

    /** `IconButton(onClick, modifier, enabled, colors, content)`; the interaction source is never passed. */
    @JvmStatic
    fun g(
        onClick: kotlin.Function0<*>, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Colours fall back to iconButtonColors() when bit 3 is set or when they are null. The
            // content is cast without any mask check.
            IconButton(
                onClick = uncheckedCast<() -> Unit>(onClick),
                modifier = if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                enabled = if (isDefault(default, 2)) true else enabled,
                colors = if (isDefault(default, 3) || colors == null) IconButtonDefaults.iconButtonColors() else colors,
                content = uncheckedCast<@Composable () -> Unit>(content),
            )
        }
    }

    /**
     * `OutlinedButton(onClick, modifier, enabled, shape, colors, border, contentPadding, content)`;
     * elevation and the interaction source are never passed.
     */
    @JvmStatic
    fun i(
        onClick: kotlin.Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        border: BorderStroke?, contentPadding: PaddingValues?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Bit 5 is never read. The default border repeats the enabled resolution so that
            // outlinedButtonBorder matches the enabled state the button gets. For example, default
            // = 4 (bit 2) with a null border draws the enabled border even if enabled is false.
            OutlinedButton(
                onClick = uncheckedCast<() -> Unit>(onClick),
                modifier = if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                enabled = if (isDefault(default, 2)) true else enabled,
                shape = if (isDefault(default, 3) || shape == null) ButtonDefaults.outlinedShape else shape,
                colors = if (isDefault(default, 4) || colors == null) ButtonDefaults.outlinedButtonColors() else colors,
                border = if (isDefault(default, 6) || border == null) ButtonDefaults.outlinedButtonBorder(
                    if (isDefault(default, 2)) true else enabled
                ) else border,
                contentPadding = if (isDefault(default, 7) || contentPadding == null) ButtonDefaults.ContentPadding else contentPadding,
                content = uncheckedCast<@Composable RowScope.() -> Unit>(content),
            )
        }
    }

    /** `SnackbarHost(hostState, modifier, snackbar)`. */
    @JvmStatic
    fun j(hostState: SnackbarHostState, modifier: Modifier?, snackbar: Any?, composer: Composer, changed: Int, default: Int) {
        callComposable(composer) {
            // Two separate calls, because leaving out the third argument is how the library's own
            // default snackbar gets used. That happens when bit 2 is set or the snackbar is null.
            if (isDefault(default, 2) || snackbar == null) {
                // The modifier is resolved the same way in both branches: bit 1 set or a null
                // modifier gives the plain Modifier.
                SnackbarHost(hostState, if (isDefault(default, 1)) Modifier else modifier ?: Modifier)
            } else {
                // Otherwise the caller's lambda, cast to take SnackbarData, renders each snackbar.
                SnackbarHost(
                    hostState,
                    if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                    uncheckedCast<@Composable (SnackbarData) -> Unit>(snackbar),
                )
            }
        }
    }

    /**
     * `TextButton(onClick, modifier, enabled, shape, colors, elevation, contentPadding, content)`;
     * border and the interaction source are never passed.
     */
    @JvmStatic
    fun k(
        onClick: kotlin.Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, contentPadding: PaddingValues?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Defaults come from the text-button set: textShape, textButtonColors() and
            // TextButtonContentPadding. Elevation is null both when bit 5 is set and when the
            // caller passes null, and bit 6 is never read.
            TextButton(
                onClick = uncheckedCast<() -> Unit>(onClick),
                modifier = if (isDefault(default, 1)) Modifier else modifier ?: Modifier,
                enabled = if (isDefault(default, 2)) true else enabled,
                shape = if (isDefault(default, 3) || shape == null) ButtonDefaults.textShape else shape,
                colors = if (isDefault(default, 4) || colors == null) ButtonDefaults.textButtonColors() else colors,
                elevation = if (isDefault(default, 5)) null else elevation,
                contentPadding = if (isDefault(default, 7) || contentPadding == null) ButtonDefaults.TextButtonContentPadding else contentPadding,
                content = uncheckedCast<@Composable RowScope.() -> Unit>(content),
            )
        }
    }

    /**
     * `TextButton` as the decompiled calls pass it: onClick, modifier, enabled, three nullable
     * parameters (shape, colors, content padding) and the content; the mask bits are TextButton's
     * own (shape 3, colors 4, content padding 7).
     */
    @JvmStatic
    fun k(
        onClick: kotlin.Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        contentPadding: PaddingValues?, content: Any, composer: Composer, changed: Int, default: Int,
    ) = k(onClick, modifier, enabled, shape, colors, null, contentPadding, content, composer, changed, default or (1 shl 5))

    /** `MaterialTheme.colorScheme`. */
    @JvmStatic
    fun o(composer: Composer): ColorScheme = callComposableFor(composer) { MaterialTheme.colorScheme }

    /** `MaterialTheme.typography`. */
    @JvmStatic
    fun p(composer: Composer): Typography = callComposableFor(composer) { MaterialTheme.typography }
}
