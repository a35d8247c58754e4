package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.ConsentScreens
import components.ButtonVariant

/** The action rows' name for the app's button (app.ui.components.ConsentScreens.AppButton). */
@Composable
fun AppButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: ButtonVariant = ButtonVariant.Primary) {
    ConsentScreens.AppButton(text, onClick, modifier, true, variant = variant)
}
