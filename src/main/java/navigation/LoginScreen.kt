package navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.navigation2.AutoLoginScreenRenderer

/**
 * The `login` route: the sign-in screen through AutoLoginScreenRenderer, which reads the route's
 * autoTelegram and returnToPurchase flags from [entry]; its links open through [onOpenLink].
 */
@Composable
fun AnimatedContentScope.LoginScreen(
    navController: NavHostController,
    onStartPurchase: (String, String) -> Unit,
    onOpenLink: (String) -> Unit,
    appContainer: AppContainer,
    entry: NavBackStackEntry,
) {
    AutoLoginScreenRenderer(navController, { url, _ -> onOpenLink(url) }, {}, appContainer)(this, entry)
}
