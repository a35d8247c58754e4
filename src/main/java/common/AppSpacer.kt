package common

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

/** The thin line between two settings rows. */
@Composable
fun AppSpacer() {
    HorizontalDivider()
}
