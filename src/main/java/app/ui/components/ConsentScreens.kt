package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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

    /** A button in its [variant]; while [loading] it shows a progress indicator and takes no click. */
    @Composable
    fun AppButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        loading: Boolean = false,
        variant: ButtonVariant = ButtonVariant.Primary,
    ) {
        val content: @Composable RowScope.() -> Unit = {
            if (loading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Text(text)
        }
        when (variant) {
            ButtonVariant.Primary -> Button(onClick, modifier, enabled && !loading, content = content)
            ButtonVariant.Text -> TextButton(onClick, modifier, enabled && !loading, content = content)
        }
    }
}
