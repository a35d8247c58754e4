/*
 * Shows RootContent for a route, using a SignInViewModel given at construction and ignoring the
 * back stack entry and the animation scope.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.auth.ui2.SignInViewModel
import app.screens.RootContent

class SettingsRouteContent(
    val settingsState: SignInViewModel,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The same view model instance is passed on every recomposition.
        RootContent(
            viewModel = settingsState
        )

    }
}
