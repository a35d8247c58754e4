/*
 * Draws the promo code dialog body as a full-width column: title, explanation, code field,
 * activate button and text-style cancel button, spaced and padded from layoutParams. The caller
 * owns all state. The class only renders promoCode and promoError and reports edits, activation
 * and cancel through its three callbacks. While isLoading is true, the field and the cancel button
 * are disabled and the activate button shows its loading state.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.LayoutParams
import app.theme.spacedBy
import app.ui.components.ConsentScreens
import app.ui.util.AppUiUtils
import app.ui2.ButtonVariant
import site.elrivan.marktunnel.R

/**
 * Every value is captured at construction, so a new code, error or loading flag appears only when
 * a new instance is created and invoked.
 */
internal class PromoDialogContent(
    private val layoutParams: LayoutParams,
    private val isLoading: Boolean,
    private val promoCode: String,
    private val onPromoCodeChange: (String) -> Unit,
    private val promoError: String?,
    private val onActivate: () -> Unit,
    private val onCancel: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = y.c_2.h(y.c_2.j(Modifier.fillMaxWidth()))
                .padding(
                    horizontal = layoutParams.horizontalPadding,
                    vertical = layoutParams.dimensions.content.verticalPadding
                ),
            verticalArrangement = Arrangement.spacedBy(layoutParams.spacing)
        ) {
            Text(
                text = stringResource(R.string.markvpn_promo_dialog_title),
                color = AppUiUtils.getDividerColor(),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = stringResource(R.string.markvpn_promo_dialog_body),
                color = AppUiUtils.getMutedColor(),
                style = MaterialTheme.typography.bodyMedium
            )
            // Input is locked during redemption so the code cannot change while a request using it
            // is in flight.
            ConsentScreens.AppTextField(
                value = promoCode,
                onValueChange = onPromoCodeChange,
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.markvpn_promo_field_label),
                error = promoError,
                enabled = !isLoading
            )
            // Activation needs a non-blank code, so a code of only spaces keeps the button
            // disabled; enabled is not tied to isLoading here, which is passed separately as
            // loading.
            ConsentScreens.AppButton(
                text = stringResource(R.string.markvpn_promo_activate),
                onClick = onActivate,
                modifier = Modifier.fillMaxWidth(),
                enabled = promoCode.isNotBlank(),
                loading = isLoading
            )
            // Cancel is blocked while loading so the dialog cannot be dismissed mid-request
            // through this button.
            ConsentScreens.AppButton(
                text = stringResource(R.string.action_cancel),
                onClick = onCancel,
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Text,
                enabled = !isLoading
            )
        }
    }
}
