package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.model.profile.ConnectionStage
import app.state.ConnectionStateChecks
import exception.ActiveProfile
import java.util.Locale
import q0.callComposableFor
import site.elrivan.marktunnel.R

/**
 * The tunnel's status in a word or two: protected, checking, connecting, disconnecting, needing
 * attention; when idle, ready if a connect can be asked for ([selected]), else the subscription.
 */
@Composable
fun statusText(stage: ConnectionStage, selected: Boolean): String = stringResource(
    when {
        ConnectionStateChecks.isConnected(stage) -> R.string.v5_protected
        stage == ConnectionStage.VERIFYING_TUNNEL -> R.string.v3_status_verifying_traffic
        ConnectionStateChecks.isConnecting(stage) || ConnectionStateChecks.isReconnecting(stage) -> R.string.v3_status_connecting
        ConnectionStateChecks.isDisconnecting(stage) -> R.string.v5_disconnecting
        ConnectionStateChecks.isFailed(stage) -> R.string.v3_status_needs_attention
        selected -> R.string.v3_stage_ready_short
        else -> R.string.v3_subscription_required
    },
)

/** [statusText] for the decompiled cards, which pass their composer. */
fun statusLabel(stage: ConnectionStage, selected: Boolean, composer: Composer): String =
    callComposableFor(composer) { statusText(stage, selected) }

/** A location's name: "Automatic" for AUTO, otherwise the country's name in the device language. */
@Composable
fun locationText(location: ActiveProfile): String =
    if (location == ActiveProfile.AUTO) stringResource(R.string.v5_auto)
    // The API's UK is the ISO code GB.
    else Locale("", if (location == ActiveProfile.UK) "GB" else location.name).displayCountry

/** [locationText] for the decompiled cards, which pass their composer. */
fun locationLabel(location: ActiveProfile, composer: Composer): String =
    callComposableFor(composer) { locationText(location) }
