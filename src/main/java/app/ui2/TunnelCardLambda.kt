/*
 * Renders one of two blocks into a column: a read-only profile summary row, or a manual profile
 * entry form bound to a ManualProfileDraft. Each public constructor fixes the private kind tag and
 * fills the shared untyped fields, and invoke casts those fields back by kind, so each
 * constructor's argument roles must match the casts in its branch. The form never changes the
 * draft itself. Each input reports edits through a CallbackAdapter built from the caller's change
 * callback and a setter number, and the preview button runs the supplied action. Choosing
 * Hysteria2 hides three inputs and forces the TLS switch on.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.model.profile.ManualProfileDraft
import app.model.profile.ProtocolType
import app.theme.LayoutParams
import app.theme.colors.LocalAppColors
import app.tunnel.ui2.CallbackAdapter
import app.ui.components.EnabledActionButton
import app.ui.components.PrimaryButton
import app.ui.components.StatusBadge
import app.ui.components.ToggleSwitch
import app.ui.palette.accentColor
import app.ui.palette.mutedTextColor
import app.ui.palette.primaryTextColor
import site.elrivan.marktunnel.R

// kind 0: selectable profile summary row, kind 1: manual profile form
internal class TunnelCardLambda private constructor(
    private val kind: Int,
    private val data: Any?,
    private val text: Any?,
    private val style: LayoutParams,
    private val onPreview: Any?,
    private val enabled: Boolean,
) {
    /**
     * Form constructor: data is the draft to display, text is the change callback given to every
     * input's adapter, onPreview runs from the preview button, and enabled gates that button.
     */
    constructor(
        data: ManualProfileDraft,
        text: (ManualProfileDraft) -> Unit,
        style: LayoutParams,
        onPreview: () -> Unit,
        enabled: Boolean,
    ) : this(kind = 1, data = data, text = text, style = style, onPreview = onPreview, enabled = enabled)

    /**
     * Summary-row constructor, with roles shifted from the form: data is the optional subtitle,
     * text is the title, onPreview is the optional badge text, and enabled becomes the radio
     * button's selected state. Its parameter order differs from the form constructor, so
     * positional calls must follow this order.
     */
    constructor(
        style: LayoutParams,
        enabled: Boolean,
        data: String?,
        text: String,
        onPreview: String?,
    ) : this(kind = 0, data = data, text = text, style = style, onPreview = onPreview, enabled = enabled)

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Only the two constructors set kind, so it is 0 or 1; any value other than 0 takes the
        // form branch and its casts.
        when (kind) {
            0 -> {
                // These casts mirror the summary-row constructor; the nullable ones let a missing
                // subtitle or badge through as null instead of failing.
                val subtitle = data as String?
                val title = text as String
                val badge = onPreview as String?
                val spacing = style.dimens.spacing
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With onClick null the radio button reacts to no input itself and only shows
                    // enabled as its selected dot. It uses the accent color when selected and the
                    // muted text color otherwise.
                    RadioButton(
                        selected = enabled,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = accentColor(),
                            unselectedColor = mutedTextColor(),
                            disabledSelectedColor = accentColor().copy(alpha = 0.35f),
                            disabledUnselectedColor = LocalAppColors.current.inactive,
                        ),
                    )
                    // Weight 1 gives the text column all the width left after the radio button, so
                    // a long title wraps inside it instead of squeezing the button.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(spacing.textGap),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(spacing.inlineGap),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The title takes the leftover width, so the badge, when present,
                            // keeps its own width at the end of the row.
                            Text(
                                text = title,
                                modifier = Modifier.weight(1f),
                                color = primaryTextColor(),
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleMedium,
                            )
                            if (badge != null) {
                                StatusBadge(text = badge, tone = null)
                            }
                        }
                        // a blank subtitle is not shown
                        val shownSubtitle = subtitle?.takeIf { it.isNotBlank() }
                        // Example: a subtitle of three spaces becomes null above, so the row shows
                        // only the title line, the same as a null subtitle.
                        if (shownSubtitle != null) {
                            Text(
                                text = shownSubtitle,
                                color = mutedTextColor(),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }

            else -> {
                // These casts mirror the form constructor; the function-type cast below does not
                // check the lambda's parameter and return types at runtime.
                val data = data as ManualProfileDraft
                val onChange = text as (ManualProfileDraft) -> Unit
                NamedText(text = stringResource(R.string.tunnel_add_mode_manual))
                val protocol = data.protocol
                // The three protocols are offered in a fixed order, and data.protocol is passed as
                // the selected value. A pick is reported through an adapter with setter 0.
                EnabledChoiceList(
                    options = listOf(
                        ProfileSource(ProtocolType.VLESS, "VLESS"),
                        ProfileSource(ProtocolType.TROJAN, "TROJAN"),
                        ProfileSource(ProtocolType.HYSTERIA2, "HYSTERIA2"),
                    ),
                    selected = protocol,
                    onSelected = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 0) },
                    modifier = Modifier.fillMaxWidth(),
                )
                val spacing = style.dimens.spacing
                // Wide screens pair inputs two per row with equal weights: name with port, then
                // server with secret. Narrow screens stack name, server, port and secret at full
                // width. The two layouts give their adapters different setter numbers for the same
                // draft field, for example 9 for name when wide and 13 when narrow.
                if (style.profile.isWide) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing.fieldGap),
                    ) {
                        // Each remember keyed on onChange keeps its adapter across recompositions.
                        // It builds a new adapter only when the caller passes a different callback
                        // instance, so a caller that creates a fresh lambda on every pass
                        // recreates all adapters each time.
                        EnabledActionButton(
                            value = data.name,
                            onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 9) },
                            modifier = Modifier.weight(1f),
                            placeholder = stringResource(R.string.tunnel_manual_name),
                        )
                        EnabledActionButton(
                            value = data.serverPort,
                            onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 10) },
                            modifier = Modifier.weight(1f),
                            placeholder = stringResource(R.string.tunnel_manual_port),
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing.fieldGap),
                    ) {
                        EnabledActionButton(
                            value = data.serverAddress,
                            onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 11) },
                            modifier = Modifier.weight(1f),
                            placeholder = stringResource(R.string.common_server),
                        )
                        EnabledActionButton(
                            value = data.secret,
                            onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 12) },
                            modifier = Modifier.weight(1f),
                            placeholder = stringResource(R.string.tunnel_manual_secret),
                        )
                    }
                } else {
                    EnabledActionButton(
                        value = data.name,
                        onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 13) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = stringResource(R.string.tunnel_manual_name),
                    )
                    EnabledActionButton(
                        value = data.serverAddress,
                        onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 1) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = stringResource(R.string.common_server),
                    )
                    EnabledActionButton(
                        value = data.serverPort,
                        onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 2) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = stringResource(R.string.tunnel_manual_port),
                    )
                    EnabledActionButton(
                        value = data.secret,
                        onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 3) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = stringResource(R.string.tunnel_manual_secret),
                    )
                }
                // SNI is shown for every protocol and in both layouts, below the server inputs.
                EnabledActionButton(
                    value = data.sni,
                    onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 4) },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = stringResource(R.string.tunnel_manual_sni),
                )
                // Hysteria2 has no transport, path or host settings
                if (protocol != ProtocolType.HYSTERIA2) {
                    // Transport, path and host are composed only in this branch, so with Hysteria2
                    // their draft values are kept but are neither shown nor editable.
                    EnabledActionButton(
                        value = data.transport,
                        onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 5) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = stringResource(R.string.tunnel_manual_transport),
                    )
                    // Path and host share one row in both layouts.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing.fieldGap),
                    ) {
                        EnabledActionButton(
                            value = data.path,
                            onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 6) },
                            modifier = Modifier.weight(1f),
                            placeholder = stringResource(R.string.tunnel_manual_path),
                        )
                        EnabledActionButton(
                            value = data.host,
                            onClick = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 7) },
                            modifier = Modifier.weight(1f),
                            placeholder = stringResource(R.string.tunnel_manual_host),
                        )
                    }
                }
                // SpaceBetween pins the label to the start and the switch to the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Example: a draft with protocol HYSTERIA2 and tlsEnabled false shows the
                    // required-TLS label and a checked, disabled switch. Changing the protocol to
                    // VLESS then shows the plain label and an unchecked switch, because only the
                    // displayed value was forced on.
                    Text(
                        text = stringResource(
                            if (protocol == ProtocolType.HYSTERIA2) R.string.tunnel_manual_tls_required else R.string.tunnel_manual_tls,
                        ),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // TLS is always on and locked for Hysteria2
                    ToggleSwitch(
                        checked = protocol == ProtocolType.HYSTERIA2 || data.tlsEnabled,
                        onCheckedChange = remember(onChange) { CallbackAdapter(blockInterface = onChange, setter = 8) },
                        enabled = protocol != ProtocolType.HYSTERIA2,
                    )
                }
                // The action comes from the form constructor's onPreview. The enabled flag from
                // that constructor is the only thing that disables this button here, so field
                // contents do not gate it.
                PrimaryButton(
                    text = stringResource(R.string.tunnel_add_preview),
                    onClick = onPreview as () -> Unit,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                )
            }
        }
    }
}
