package app.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.util.AppUiUtils
import q0.callComposable

/** The title above a group of settings rows, in the muted colour. */
fun CalmSectionHeader(title: String, modifier: Modifier?, composer: Composer, changed: Int) {
    callComposable(composer) {
        Text(
            title,
            modifier = (modifier ?: Modifier).padding(horizontal = 4.dp),
            color = AppUiUtils.getMutedColor(),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
