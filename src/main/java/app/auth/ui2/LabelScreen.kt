/*
 * Turns an integer index into one piece of auth-screen content: a section divider, a text label, a
 * literal sample value, or a centered decorative icon. Callers pass a fixed code, and each value
 * from 0 to 14 has its own branch. Any other value, including negatives, falls through to the
 * payment icon. Indexes 1 and 4 render the same login string. The icons pass a null content
 * description.
 */
package app.auth.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tunnel.ui.SectionDivider
import artwork.AuthArtwork
import icons.AppIcons
import site.elrivan.marktunnel.R
import vectors.PaymentVectors

class LabelScreen(
    val index: Int,
) {
    @Composable
    operator fun invoke() {
        // Matching is by exact value with no range check, so an out-of-range index silently shows
        // the fallback icon instead of failing.
        when (index) {
            0 -> {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    SectionDivider(verticalPadding = 28f)
                }
            }

            1 -> {
                Text(text = stringResource(id = R.string.auth_login))
            }

            2 -> {
                Text(text = stringResource(id = R.string.auth_one_time_code_tab))
            }

            3 -> {
                Text(text = stringResource(id = R.string.v3_phone_or_email))
            }

            // This is the same resource as index 1, so the two indexes are indistinguishable on
            // screen.
            4 -> {
                Text(text = stringResource(id = R.string.auth_login))
            }

            5 -> {
                Text(text = stringResource(id = R.string.v3_phone_number))
            }

            // This is a literal sample phone number rather than a string resource, so it is not
            // localized.
            6 -> {
                Text(text = "+7 999 123-45-67")
            }

            7 -> {
                Text(text = stringResource(id = R.string.auth_password))
            }

            8 -> {
                Text(text = stringResource(id = R.string.v3_repeat_password))
            }

            9 -> {
                Text(text = stringResource(id = R.string.v3_one_time_code))
            }

            // This six-digit literal is likewise shown as written and does not come from
            // resources.
            10 -> {
                Text(text = "000000")
            }

            11 -> {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    // Icon sizes differ by branch: 28 dp here and in the fallback, and 26 dp for
                    // the connection icon at index 12.
                    Icon(
                        imageVector = AuthArtwork.authIcon(),
                        contentDescription = null,
                        modifier = Modifier.size(size = 28.dp),
                    )
                }
            }

            12 -> {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = AppIcons.connectionIcon(),
                        contentDescription = null,
                        modifier =
                            Modifier.size(
                                size = 26.dp,
                            ),
                    )
                }
            }

            13 -> {
                Text(text = stringResource(id = R.string.v4_find_country))
            }

            14 -> {
                Text(text = stringResource(id = R.string.v3_receipt_email))
            }

            else -> {
                // Any index outside 0 to 14, such as 15 or -1, ends up here.
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = PaymentVectors.paymentIcon(),
                        contentDescription = null,
                        modifier =
                            Modifier.size(
                                size = 28.dp,
                            ),
                    )
                }
            }
        }
    }
}
