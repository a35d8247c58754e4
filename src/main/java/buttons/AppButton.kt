package buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.widgets.ConsentScreens
import components.ButtonVariant

/** The app's button (app.widgets.ConsentScreens.showButton): filled, or outlined for [ButtonVariant.Secondary]. */
@Composable
fun AppButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: ButtonVariant? = null) {
    ConsentScreens.showButton(text, onClick, modifier, variant, true, false, null, currentComposer, 0, 0)
}
