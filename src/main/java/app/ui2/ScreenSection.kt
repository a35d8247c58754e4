/*
 * Renders the inner content of several settings and account cards: segment items, profile cards, a
 * collapsible diagnostics report, routing diagnostics, and account and subscription summaries.
 * Each function extends RowScope or ColumnScope, so it must be called inside the caller's Row or
 * Column and can use weight there. State arrives only through parameters and is read without being
 * changed. User actions go back out through the onToggle lambda or the SignInViewModel methods, so
 * callers own any state that changes.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.account.AccountSummary
import app.auth.ui2.SignInViewModel
import app.main.RoutingDiagnosticsUiState
import app.model.profile.ImportedProfile
import app.theme.AppSpacing
import app.theme.colors.accentColor
import app.theme.colors.mutedColor
import app.theme.colors.positiveColor
import app.theme.colors.primaryTextColor
import app.theme.tokens.ThemeTokens
import app.ui.metrics.MetricRow
import app.ui.segments.SegmentItem
import app.vpn2.DnsMode
import app.vpn2.RoutingMode
import site.elrivan.marktunnel.R

/**
 * Forwards unchanged to SegmentItem; the RowScope receiver limits calls to inside a Row.
 */
@Composable
internal fun RowScope.SegmentContent(
    label: String,
    selected: Boolean,
    icon: ImageVector,
) {
    SegmentItem(label, selected, icon)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ColumnScope.ProfileCardContent(
    tokens: ThemeTokens,
    profile: ImportedProfile,
    active: Boolean,
) {
    val spacing = tokens.dimens.spacing
    // The text column takes weight 1f, so the badges keep their natural width at the end and the
    // name and description take what remains.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacing.medium)) {
            Text(
                profile.name,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall,
            )
            // Falls back to the server, then to a dash, when no description is set.
            Text(
                profile.description ?: profile.server ?: "-",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // FlowRow wraps the badges onto extra lines when they do not fit the leftover width,
        // spacing them by the medium token both ways.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(spacing.medium),
            verticalArrangement = Arrangement.spacedBy(spacing.medium),
        ) {
            ProfileBadges(profile, active)
        }
    }
}

@Composable
internal fun ColumnScope.DiagnosticsReportContent(
    expanded: Boolean,
    onToggle: () -> Unit,
    report: String,
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(
            stringResource(R.string.tunnel_diagnostics_report),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium,
        )
        // The button only invokes onToggle; the caller must flip its own expanded value and pass
        // it back before the report opens or closes.
        Button(onClick = onToggle) {
            DiagnosticsToggleLabel(expanded)
        }
    }
    // Animates the report in and out; once the exit animation ends, the report text leaves
    // composition.
    AnimatedVisibility(visible = expanded) {
        DiagnosticsReportText(report)
    }
}

@Composable
internal fun ColumnScope.RoutingDiagnosticsContent(
    mode: RoutingMode,
    mixedRouting: Boolean,
    state: RoutingDiagnosticsUiState,
) {
    // The when is used as an expression, so adding a RoutingMode value will not compile until a
    // label is chosen here.
    InfoRow(
        stringResource(R.string.settings_current_mode_label),
        stringResource(
            when (mode) {
                RoutingMode.FULL_TUNNEL -> R.string.settings_routing_mode_full_tunnel
                RoutingMode.BYPASS_RU -> R.string.settings_routing_mode_bypass_ru
                RoutingMode.APPS_DIRECT -> R.string.settings_routing_mode_apps_direct
                RoutingMode.DOMAINS_DIRECT -> R.string.settings_routing_mode_domains_direct
                // mixedRouting matters only for COMPATIBILITY, where true shows the mixed label;
                // every other mode ignores it.
                RoutingMode.COMPATIBILITY ->
                    if (mixedRouting) R.string.tunnel_routing_mode_mixed
                    else R.string.settings_routing_mode_compatibility
            }
        ),
        null,
    )
    // The DNS label comes from state.settings, not from the mode parameter, so the two rows can
    // describe different sources.
    InfoRow(
        stringResource(R.string.settings_dns_title),
        stringResource(
            when (state.settings.dnsMode) {
                DnsMode.AUTOMATIC -> R.string.settings_dns_automatic
                DnsMode.REMOTE -> R.string.settings_dns_remote
                DnsMode.LOCAL -> R.string.settings_dns_local
            }
        ),
        null,
    )
    // The rule count is shown as a plain integer string, so an empty overlay shows "0".
    InfoRow(
        stringResource(R.string.settings_diagnostics_overlay_rules),
        state.overlay.ruleCount.toString(),
        null,
    )
    // A null or blank error is treated the same, so an error of "  " shows no note.
    val lastError = state.overlay.lastError?.takeUnless { it.isBlank() }
    if (lastError != null) {
        StatusNote(lastError, null, StatusTone.Danger)
    }
}

@Composable
internal fun ColumnScope.AccountCardContent(
    tokens: ThemeTokens,
    signedIn: Boolean,
    accountName: String?,
) {
    val spacing = tokens.dimens.spacing
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing.large),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar background is tinted by sign-in state: accent at 0.13 alpha when signed in,
        // muted at 0.12 otherwise.
        Surface(
            shape = CircleShape,
            color = if (signedIn) accentColor().copy(alpha = 0.13f) else mutedColor().copy(alpha = 0.12f),
        ) {
            AccountAvatar(tokens, signedIn)
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacing.small)) {
            // Falls back to the sign-in prompt only when accountName is null; signedIn is checked
            // separately, so a name can show beside the "required" line.
            Text(
                accountName ?: stringResource(R.string.calm_more_sign_in),
                color = primaryTextColor(),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The icon and its tint switch together with signedIn: verified with the positive
                // colour, or lock with the muted colour.
                Icon(
                    if (signedIn) AppIcons.Verified else AppIcons.Lock,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (signedIn) positiveColor() else mutedColor(),
                )
                Text(
                    stringResource(
                        if (signedIn) R.string.calm_more_account_protected
                        else R.string.calm_more_account_required
                    ),
                    color = mutedColor(),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // The chevron is decorative with no content description; this content sets no click
        // handler, so any tap handling belongs to the caller.
        Icon(AppIcons.ChevronRight, contentDescription = null, tint = mutedColor())
    }
}

@Composable
internal fun ColumnScope.SubscriptionCardContent(
    summary: AccountSummary,
    viewModel: SignInViewModel,
    busy: Boolean,
) {
    // Padding and spacing here use AppSpacing constants rather than the ThemeTokens used by the
    // other cards.
    Column(
        Modifier.padding(AppSpacing.large),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.medium),
    ) {
        Text(summary.planName, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleLarge)
        // Status is lowercased before matching, so "Trial" gives the trial label, while null or
        // any unlisted value such as "paused" gives inactive.
        MetricRow(
            AppIcons.Subscription,
            stringResource(R.string.v3_subscription_metric),
            when (summary.status?.lowercase()) {
                "active" -> stringResource(R.string.v3_subscription_active)
                "expiring" -> stringResource(R.string.v3_subscription_expiring)
                "trial" -> stringResource(R.string.v3_subscription_trial)
                else -> stringResource(R.string.v3_subscription_inactive)
            },
        )
        HorizontalDivider()
        MetricRow(
            AppIcons.Devices,
            stringResource(R.string.v3_active_devices_metric),
            summary.activeDevices.toString(),
        )
        // Both buttons take weight 1f, splitting the row width equally, and keep at least 48dp
        // height.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
            // Both actions are disabled while busy, so refresh and logout cannot be started again
            // until the caller clears busy.
            Button(
                onClick = viewModel::refreshAccount,
                modifier = Modifier.weight(1f).heightIn(min = 48.dp),
                enabled = !busy,
            ) {
                RefreshAccountLabel()
            }
            OutlinedButton(
                onClick = viewModel::logout,
                modifier = Modifier.weight(1f).heightIn(min = 48.dp),
                enabled = !busy,
            ) {
                LogoutLabel()
            }
        }
    }
}
