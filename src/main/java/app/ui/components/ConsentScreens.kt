package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui2.ButtonVariant

/** The app's form controls as PromoDialogContent calls them: a labelled text field and a button. */
object ConsentScreens {
    /** A single-line field with its label; an [error] marks it and shows below it. */
    @Composable
    fun AppTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier, label: String, error: String?, enabled: Boolean) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            label = { Text(label) },
            isError = error != null,
            supportingText = error?.let { { Text(it) } },
            singleLine = true,
        )
    }

    /**
     * A button in its [variant], with an optional [icon] before the text; while [loading] it shows
     * a progress indicator and takes no click.
     */
    @Composable
    fun AppButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        loading: Boolean = false,
        variant: ButtonVariant = ButtonVariant.Primary,
        icon: ImageVector? = null,
    ) {
        val content: @Composable RowScope.() -> Unit = {
            if (loading) {
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                if (icon != null) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(ButtonDefaults.IconSize))
                    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                }
                Text(text)
            }
        }
        when (variant) {
            ButtonVariant.Primary -> Button(onClick, modifier, enabled && !loading, content = content)
            ButtonVariant.Secondary -> OutlinedButton(onClick, modifier, enabled && !loading, content = content)
            ButtonVariant.Text -> TextButton(onClick, modifier, enabled && !loading, content = content)
        }
    }
}
