/*
 * Renders the inside of a connection button as a leading graphic, a 12 dp gap and a label, all
 * chosen from five flags. One condition drives both the graphic and the label: the button is not
 * connected and is either unpaid or cancelling. When it holds, a static connection icon is shown;
 * otherwise a 22 dp spinner is drawn in the onPrimary color. The disconnecting flag changes only
 * the label, never the graphic.
 */
package app.auth.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import icons.AppIcons
import site.elrivan.marktunnel.R

class ButtonContent(
    val connected: Boolean,
    val paid: Boolean,
    val cancelling: Boolean,
    val disconnecting: Boolean,
    val subscriptionRequired: Boolean,
) {
    @Composable
    operator fun invoke(receiver: RowScope) {
        // The label branch further down tests this same condition, so the graphic and the text
        // change together. For example, connected=false, paid=true and cancelling=true gives the
        // icon with the v3_disconnect label.
        if (!connected && (!paid || cancelling)) {
            Icon(
                imageVector = AppIcons.connectionIcon(),
                contentDescription = null,
                modifier =
                    Modifier.size(
                        size = 24.dp,
                    ),
            )
        } else {
            CircularProgressIndicator(
                modifier =
                    Modifier.size(
                        size = 22.dp,
                    ),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp,
            )
        }
        Spacer(Modifier.width(12.dp))
        Text(
            text =
                stringResource(
                    id =
                        if (disconnecting) {
                            R.string.v5_disconnecting
                        } else if (!connected && (!paid || cancelling)) {
                            if (!paid) {
                                // This case applies only when unpaid and not connected;
                                // subscriptionRequired picks between the two texts.
                                if (subscriptionRequired) {
                                    R.string.v3_subscription_required
                                } else {
                                    R.string.v3_connect
                                }
                            } else {
                                R.string.v3_disconnect
                            }
                        } else {
                            // Reached when connected, or when paid and not cancelling, which is
                            // the case where the spinner is drawn.
                            R.string.v3_cancel_connection
                        },
                ),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
