/*
 * Renders the login destination by reading two integer flags from the back-stack entry's
 * arguments, getting a LoginViewModel through ScreenViewModelFactory, and handing both to
 * LoginScreen with a remembered NavControllerFlagAction and the constructor's callbacks.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.auth.login.LoginScreen
import app.auth.ui.LoginViewModel
import app.di.AppContainer
import app.navigation.NavControllerFlagAction

class AutoLoginScreenRenderer(
    val navController: NavHostController,
    val backStack: (String, Boolean) -> Unit,
    val onFailure: (Boolean) -> Unit,
    val factory_: AppContainer
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or key counts as 0, and only the exact value 1 turns a flag
        // on, so 2 yields false.
        val autoTelegram = (entry.arguments?.getInt("autoTelegram") ?: 0) == 1
        val returnToPurchase = (entry.arguments?.getInt("returnToPurchase") ?: 0) == 1
        // viewModel returns the instance already stored for this entry when one exists, so the
        // factory only runs the first time.
        val vm = viewModel<LoginViewModel>(factory = ScreenViewModelFactory(factory_, 8))
        LoginScreen(
            vm,
            autoTelegram,
            remember(navController, returnToPurchase) { NavControllerFlagAction(3, navController, returnToPurchase) },
            backStack,
            onFailure
        )
    }
}
