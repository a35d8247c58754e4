/*
 * Builds Compose pieces for the app's cards and its account screen from the state objects passed
 * in, and sends taps back to view models or to lambdas from the caller. Most functions extend
 * ColumnScope, FlowRowScope or BoxWithConstraintsScope, so they can only be called inside those
 * layouts and can use their scope members, such as weight or maxWidth. Data goes one way. Each
 * function reads its parameters, or a State's value, during composition and recomposes when that
 * value changes. Clicks, text edits and switch toggles go back out through ManagedVpnViewModel or
 * LoginViewModel methods, or through caller lambdas. None of these functions holds its own state,
 * and flags such as isActive, isWaitingForTelegram, isLoading and isSignedIn decide which parts
 * appear.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.auth.ui.LoginUiState
import app.auth.ui.LoginViewModel
import app.auth.ui2.ManagedVpnUiState
import app.auth.ui2.ManagedVpnViewModel
import app.calm.theme.calmAccent
import app.calm.theme.calmMuted
import app.calm.theme.calmTextPrimary
import app.calm.theme.calmTextSecondary
import app.error.AppError
import app.model.profile.ConnectionProfile
import app.payment.CheckoutLabel
import app.screens.AccountContent
import app.screens.AccountErrorBanner
import app.screens.AccountHeader
import app.screens.AccountLoading
import app.screens.AccountUnavailable
import app.screens.SignedOutContent
import app.theme.LayoutParams
import app.tunnel.ui.TunnelStatusChip
import app.ui.theme.AppSpacing
import app.ui.util.SelectableOptionChip
import app.ui.util.userMessage
import app.vpn2.AppRouteMode
import app.vpn2.AutoRouteMode
import app.vpn2.InstalledAppInfo
import site.elrivan.marktunnel.R

/**
 * The opt-in is needed because FlowRowScope belongs to the experimental layout API. The function
 * emits one LabeledSwitch per option, and the caller's FlowRow wraps them across lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.NodeSelectionFlowRow(
    nodeOptions: List<NodeOption>,
    selectedNodeId: String,
    onNodeSelected: (NodeOption.() -> Unit)
) {
    // Options are shown in list order. An option is marked selected when its id equals
    // selectedNodeId, so no option is selected if nothing matches, and options with duplicate ids
    // would all show as selected. The callback takes the option as its receiver, and the click
    // invokes it with that option.
    nodeOptions.forEach { option ->
        LabeledSwitch(
            label = option.name,
            selected = option.id == selectedNodeId,
            onClick = { onNodeSelected(option) }
        )
    }
}

/**
 * Adds two rows to the caller's column: a header row (avatar, name, source label, an optional
 * active chip and a menu button) and, below it, an address row.
 */
@Composable
internal fun ColumnScope.ProfileCard(
    layout: LayoutParams,
    profile: ConnectionProfile,
    onMoreClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar circle's tint depends on isActive: accent at 13% alpha for the active
        // profile, muted at 10% for the others.
        Surface(
            shape = CircleShape,
            color = if (profile.isActive) {
                calmAccent().copy(alpha = 0.13f)
            } else {
                calmMuted().copy(alpha = 0.1f)
            },
        ) {
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
                modifier = Modifier.padding(AppSpacing.Small),
            )
        }
        // weight(1f) gives this text column whatever width is left after the icon, the chip and
        // the button. Long names therefore wrap to at most three lines and do not push the menu
        // button out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                text = profile.name,
                color = calmTextPrimary(),
                fontWeight = FontWeight.SemiBold,
                maxLines = 3,
                style = MaterialTheme.typography.titleLarge,
            )
            // takeIf(String::isNotBlank) turns an empty or whitespace-only label into null, just
            // like a missing one, so the fallback string is shown. For example, a sourceLabel of "
            // " displays the primary-connection text.
            Text(
                text = profile.sourceLabel?.takeIf(String::isNotBlank)
                    ?: stringResource(R.string.calm_profiles_primary_connection),
                color = calmTextSecondary(),
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The status chip is composed only for the active profile, so inactive rows give that
        // width to the text column.
        if (profile.isActive) {
            TunnelStatusChip(
                label = stringResource(R.string.tunnel_profiles_active_short),
                tone = ChipTone.Active,
            )
        }
        // The button does nothing by itself; it only calls onMoreClick, and the caller decides
        // what the menu does.
        IconButton(onClick = onMoreClick) {
            Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
        }
    }
    // Unlike the header row's fixed 12.dp, this row takes its spacing and icon size from the
    // caller's LayoutParams dimens.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(layout.dimens.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Outlined.LocationOn,
            contentDescription = null,
            modifier = Modifier.size(layout.dimens.iconSize.small),
            tint = calmMuted(),
        )
        // Uses the same blank-to-fallback rule as the source label: a null or blank serverAddress
        // shows the automatic label.
        Text(
            text = profile.serverAddress?.takeIf(String::isNotBlank) ?: stringResource(R.string.calm_home_automatic),
            modifier = Modifier.weight(1f),
            color = calmTextPrimary(),
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Shows an app's label and package name, a summary of how it is routed, and three equal chips for
 * choosing NONE, DIRECT or VPN. The chosen mode goes to onRouteSelected. The highlighted chip only
 * changes when the caller recomposes with an app whose route has been updated.
 */
@Composable
internal fun ColumnScope.AppRouteCardContent(
    app: InstalledAppInfo,
    layout: LayoutParams,
    onRouteSelected: (AppRouteMode) -> Unit,
) {
    val route = app.route
    Text(
        text = app.label,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
        maxLines = 2,
        style = MaterialTheme.typography.titleMedium,
    )
    Text(
        text = app.packageName,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall,
    )
    // Any route other than NONE is summarised as a manual override. With NONE, the summary is
    // formatted from the automatic mode's label plus autoDetail. The when has no else branch and
    // is used as a value, so the compiler requires it to cover every AutoRouteMode case, and a new
    // case must be added here.
    val summary = if (route != AppRouteMode.NONE) {
        stringResource(R.string.settings_app_route_manual_override)
    } else {
        val autoModeLabel = when (app.autoMode) {
            AutoRouteMode.FORCE_VPN -> R.string.settings_app_auto_force_vpn
            AutoRouteMode.PREFER_DIRECT -> R.string.settings_app_auto_prefer_direct
            AutoRouteMode.FLOW_BASED -> R.string.settings_app_auto_flow_based
            AutoRouteMode.NEVER_TOUCH -> R.string.settings_app_auto_never_touch
            AutoRouteMode.UNKNOWN -> R.string.settings_app_auto_unknown
        }
        stringResource(R.string.settings_app_auto_summary, stringResource(autoModeLabel), app.autoDetail)
    }
    // The summary uses the primary colour while the app follows automatic routing (NONE) and the
    // muted variant while a manual override is set.
    Text(
        text = summary,
        color = if (route == AppRouteMode.NONE) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        },
        style = MaterialTheme.typography.bodySmall,
    )
    // Each chip has weight(1f), so the three chips split the row width equally. The chip whose
    // mode equals route is highlighted.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(layout.dimens.spacing.small),
    ) {
        SelectableOptionChip(
            text = stringResource(R.string.settings_app_route_none),
            selected = route == AppRouteMode.NONE,
            onClick = { onRouteSelected(AppRouteMode.NONE) },
            modifier = Modifier.weight(1f),
        )
        SelectableOptionChip(
            text = stringResource(R.string.settings_app_route_direct),
            selected = route == AppRouteMode.DIRECT,
            onClick = { onRouteSelected(AppRouteMode.DIRECT) },
            modifier = Modifier.weight(1f),
        )
        SelectableOptionChip(
            text = stringResource(R.string.settings_app_route_vpn),
            selected = route == AppRouteMode.VPN,
            onClick = { onRouteSelected(AppRouteMode.VPN) },
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Takes the State itself and reads uiState.value at each use. Each read during composition
 * subscribes this content, so any change to the login state recomposes it.
 */
@Composable
internal fun ColumnScope.TelegramAuthCardContent(
    context: Context,
    viewModel: LoginViewModel,
    uiState: State<LoginUiState>,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        SectionHeader(stringResource(R.string.auth_telegram_header))
        // Both the pill text and its tone depend on isWaitingForTelegram: "waiting" with the
        // accent tone while waiting, "optional" with the neutral tone otherwise.
        StatusPill(
            text = stringResource(
                if (uiState.value.isWaitingForTelegram) R.string.auth_telegram_waiting else R.string.auth_telegram_optional
            ),
            tone = if (uiState.value.isWaitingForTelegram) PillTone.Accent else PillTone.Neutral,
        )
    }
    Text(
        text = stringResource(R.string.auth_telegram_body),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    Text(
        text = uiState.value.telegramStatus.userMessage(context),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium,
    )
    // The bot line appears only when botUsername is neither null nor blank.
    uiState.value.botUsername?.takeIf(String::isNotBlank)?.let { botUsername ->
        Text(
            text = stringResource(R.string.auth_bot_label, botUsername),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    // The lambda reads uiState.value when clicked, not when composed, so startTelegramLogin gets
    // the state as it is at the moment of the tap. The button is disabled while isLoading is true,
    // and its label changes to "reopen" while the app is waiting for Telegram.
    Button(
        onClick = { viewModel.startTelegramLogin(uiState.value) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !uiState.value.isLoading,
    ) {
        Text(
            stringResource(
                if (uiState.value.isWaitingForTelegram) R.string.auth_telegram_reopen else R.string.auth_telegram_open
            )
        )
    }
    // The check-now button exists only while the app is waiting, and it is also disabled during
    // loading.
    if (uiState.value.isWaitingForTelegram) {
        OutlinedButton(
            onClick = viewModel::checkStatusNow,
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.value.isLoading,
        ) {
            Text(stringResource(R.string.auth_telegram_check_now))
        }
    }
    // The URL is only used to decide whether the button is enabled: it needs a non-blank URL and
    // no load in progress. openTelegramWeb is called without arguments.
    val telegramWebUrl = uiState.value.telegramWebUrl
    OutlinedButton(
        onClick = viewModel::openTelegramWeb,
        modifier = Modifier.fillMaxWidth(),
        enabled = !telegramWebUrl.isNullOrBlank() && !uiState.value.isLoading,
    ) {
        Text(stringResource(R.string.auth_telegram_open_web))
    }
}

/**
 * Shows the attention header and the error's user message in the error colour. The try-again
 * button calls resetError on the view model.
 */
@Composable
internal fun ColumnScope.AuthErrorCardContent(
    error: AppError,
    context: Context,
    viewModel: LoginViewModel,
) {
    SectionHeader(stringResource(R.string.auth_attention))
    Text(
        text = error.userMessage(context),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodyMedium,
    )
    OutlinedButton(
        onClick = viewModel::resetError,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(stringResource(R.string.auth_try_again))
    }
}

/**
 * Same layout as the auth error card but with no header, and the retry action comes from the
 * caller's onRetry instead of a view model.
 */
@Composable
internal fun ColumnScope.ErrorCardContent(
    error: AppError,
    context: Context,
    onRetry: () -> Unit,
) {
    Text(
        text = error.userMessage(context),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodyMedium,
    )
    OutlinedButton(
        onClick = onRetry,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(stringResource(R.string.action_retry))
    }
}

/**
 * Everything sits in an inner padded Column. The email field and the auto-renew switch are
 * controlled: their values come from state and every change goes to the view model. A typed
 * character or a toggle therefore shows only after the view model updates the state and the
 * content recomposes.
 */
@Composable
internal fun ColumnScope.PaymentCardContent(
    state: ManagedVpnUiState,
    viewModel: ManagedVpnViewModel,
    checkoutLabel: CheckoutLabel,
) {
    Column(
        modifier = Modifier.padding(AppSpacing.Large),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.Medium),
    ) {
        Text(
            text = "MARKTUN One",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
        // Bottom alignment lines up the bottom edges of the large price headline and the smaller
        // duration text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The price is kept in kopecks.
            Text(
                text = "${state.priceKopecks / 100} \u20bd",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                text = stringResource(R.string.v3_plan_duration_devices, state.planDevices),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // KeyboardType.Email only changes the on-screen keyboard; this field does no validation.
        // singleLine keeps Enter from inserting line breaks.
        OutlinedTextField(
            value = state.paymentEmail,
            onValueChange = viewModel::updatePaymentEmail,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.v3_payment_email_label)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The switch comes before a weighted text column, so the title and body take the rest
            // of the row's width.
            Switch(
                checked = state.autoRenew,
                onCheckedChange = viewModel::updateAutoRenew,
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.v3_auto_renew_title),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = stringResource(R.string.v3_auto_renew_body),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The button has no enabled condition and passes nothing to createPayment, which works
        // from the view model's own state. Its minimum height of 52.dp leaves room for
        // CheckoutButtonContent to render checkoutLabel.
        Button(
            onClick = viewModel::createPayment,
            modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
        ) {
            CheckoutButtonContent(checkoutLabel)
        }
        Text(
            text = stringResource(R.string.v3_portal_payment_body),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The primary "open" action is always shown. The "later" action is composed only when
 * onSecondaryClick is non-null. Both buttons are right-aligned.
 */
@Composable
internal fun ColumnScope.NoticeCardContent(
    message: String,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: (() -> Unit)?,
) {
    Column(
        modifier = Modifier.padding(AppSpacing.Medium),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.Small),
    ) {
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            TextButton(onClick = onPrimaryClick) {
                Text(stringResource(R.string.v3_action_open))
            }
            if (onSecondaryClick != null) {
                TextButton(onClick = onSecondaryClick) {
                    Text(stringResource(R.string.v3_action_later))
                }
            }
        }
    }
}

/**
 * As a BoxWithConstraintsScope extension it reads maxWidth, which is used to pick the side
 * padding. It also reads uiState.value at each use, so it recomposes on every account-state
 * change.
 */
@Composable
internal fun BoxWithConstraintsScope.AccountScreenContent(
    viewModel: ManagedVpnViewModel,
    uiState: State<ManagedVpnUiState>,
    context: Context,
) {
    // Wide screens get more side padding.
    val horizontalPadding = if (maxWidth >= 720.dp) AppSpacing.XLarge else AppSpacing.Medium
    // widthIn(max = 780.dp) comes before fillMaxWidth, so the column fills narrow screens but
    // stops at 780.dp on wide ones. For example, with maxWidth 800.dp the padding is XLarge (800 ≥
    // 720) and the column is 780.dp wide; at 400.dp it fills the width with Medium padding.
    Column(
        modifier = Modifier
            .widthIn(max = 780.dp)
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = AppSpacing.Large),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.Large),
    ) {
        AccountHeader(isSignedIn = uiState.value.isSignedIn)
        // The order of these checks decides what is shown. Loading wins over everything, then
        // signed-out, then signed in with a null account (an unavailable view that retries through
        // refreshAccount), and only then the full account content. For example, isLoading true
        // with isSignedIn false still shows the loading view.
        if (uiState.value.isLoading) {
            AccountLoading()
        } else if (!uiState.value.isSignedIn) {
            SignedOutContent(uiState.value, viewModel)
        } else if (uiState.value.account == null) {
            AccountUnavailable(onRetry = viewModel::refreshAccount)
        } else {
            AccountContent(uiState.value, viewModel)
        }
        // The error banner goes below whichever branch is shown, even while loading. Retry is
        // passed as refreshAccount only when the user is signed in, and as null otherwise. Dismiss
        // always calls clearError.
        uiState.value.error?.let { error ->
            val message = error.userMessage(context)
            val onRetry: (() -> Unit)? = if (uiState.value.isSignedIn) viewModel::refreshAccount else null
            AccountErrorBanner(
                message = message,
                onRetry = onRetry,
                onDismiss = viewModel::clearError,
            )
        }
    }
}
