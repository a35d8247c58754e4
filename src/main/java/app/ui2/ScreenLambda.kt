/*
 * Draws one of several slot bodies from a single captured value chosen by arityKey: a plain
 * composable, profile chips, a server item, a list of lines, a refresh button, status and button
 * labels, a news article, and update or subscription button contents. Every branch casts captured
 * to the type it needs and ignores scope, so callers must pair each key with the matching value.
 * Most labels choose between two string resources using a flag or null check on the state.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import auth.AuthUiState
import design.accentColor
import design.bodyTextColor
import design.mutedTextColor
import app.vpn2.NewsItem
import app.model.profile.ImportedProfile
import routing.RoutingViewModel
import exception.ProfileConfig
import servers.ServerItem
import settings.TunnelSettingsState
import settings.refreshButtonContent
import site.elrivan.marktunnel.R
import subscription.SubscriptionInfo
import update.PlayUpdateState
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

// Slot contents of several screens; arityKey selects which one is drawn
class ScreenLambda(
    val captured: Any?,
    val arityKey: Int,
) {
    @Composable
    operator fun invoke(scope: Any?) {
        when (arityKey) {
            // The wrapped composable is drawn as is, with no added layout.
            0 -> (captured as @Composable () -> Unit)()
            1 -> {
                // Chips come in a fixed order of protocol, address, tag and ping; a null or blank
                // address or tag is skipped, so a profile with a blank tag and a ping of 80 shows
                // protocol, address if set, and ping.
                val profile = captured as ImportedProfile
                AppTextChip(profile.protocol.name, null, ChipColor.Accent)
                val serverAddress = profile.serverAddress?.takeUnless { it.isBlank() }
                if (serverAddress != null) {
                    AppTextChip(serverAddress, null, ChipColor.Neutral)
                }
                val tag = profile.tag?.takeUnless { it.isBlank() }
                if (tag != null) {
                    AppTextChip(tag, null, ChipColor.Positive)
                }
                val ping = profile.pingMs
                if (ping != null) {
                    AppTextChip(stringResource(R.string.servers_ping_value, ping), null, ChipColor.Positive)
                }
            }
            // The ProfileConfig is handed to ServerItem unchanged.
            2 -> ServerItem(captured as ProfileConfig)
            3 -> {
                @Suppress("UNCHECKED_CAST")
                for (line in captured as List<String>) {
                    // Each line gets its own full-width row, with the icon and text centered
                    // vertically and 12 dp apart.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(y8.t1_2.r(), contentDescription = null, tint = accentColor())
                        Text(
                            line,
                            modifier = Modifier.weight(1f),
                            color = bodyTextColor(),
                            style = MaterialTheme.typography.titleMedium.copy(fontSize = 15.sp),
                        )
                    }
                }
            }
            4 -> {
                val viewModel = captured as RoutingViewModel
                // Each tap calls refreshRuleSetManifest on the captured view model; the button
                // body comes from the shared refreshButtonContent.
                TextButton(onClick = viewModel::refreshRuleSetManifest, content = refreshButtonContent)
            }
            5 -> {
                val state = captured as TunnelSettingsState
                val label = stringResource(
                    if (state.isResetting) R.string.tunnel_settings_resetting else R.string.tunnel_settings_open
                )
                val style = MaterialTheme.typography.labelMedium
                val color = if (state.hasError) MaterialTheme.colorScheme.error else mutedTextColor()
                Text(label, color = color, style = style)
            }
            6 -> Text(
                stringResource(
                    if ((captured as AuthUiState).isLoading) R.string.auth_signing_in else R.string.auth_sign_in
                )
            )
            7 -> {
                val item = captured as NewsItem
                // The published time is preferred, with the creation time as the fallback.
                val rawDate = item.publishedAt ?: item.createdAt
                // Localized date, or the raw value when it can't be parsed
                val formatted = runCatching {
                    // OffsetDateTime.parse expects ISO-8601 text with an offset; text without an
                    // offset or otherwise malformed throws, and runCatching turns that into a
                    // failure.
                    OffsetDateTime.parse(rawDate)
                        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))
                }
                CaptionText(formatted.getOrDefault(rawDate))
                Text(item.title, style = MaterialTheme.typography.titleLarge)
                // A null or blank summary is omitted, while the body is always drawn.
                val summary = item.summary?.takeUnless { it.isBlank() }
                if (summary != null) {
                    Text(
                        summary,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                Text(
                    item.body,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            8 -> {
                // Icon, a spacer of the standard icon spacing and then the label, the content
                // layout of a Material button with a leading icon.
                Icon(s1.c_2.C(), contentDescription = null)
                Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                Text(
                    stringResource(
                        if ((captured as PlayUpdateState).isStarting) R.string.play_update_starting
                        else R.string.play_update_update_button
                    )
                )
            }
            else -> Text(
                stringResource(
                    if ((captured as SubscriptionInfo).expiresAt == null) R.string.v3_buy_subscription
                    else R.string.v3_renew_subscription
                )
            )
        }
    }
}
