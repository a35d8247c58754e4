/*
 * Builds one of three destination contents from a type code that the chosen constructor fixes: 0
 * for main, 1 for account and 2 for settings. The untyped fields callback_ and factory_ hold
 * different kinds of object depending on the constructor, and invoke casts them back, so each
 * branch depends on the constructor that set its type. Navigation actions are wrapped in
 * NavControllerAction, NavControllerCallback or SecondaryNavAction objects. These are remembered
 * with navController as the key, so they are rebuilt only when the controller changes.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.auth.ui2.SignInViewModel
import app.billing.MainViewModel
import app.di.AppContainer
import app.main.MainScreen
import app.screens.AccountScreen
import app.settings.SettingsViewModel
import app.settings.ui.SettingsScreen

/**
 * Destination content for the main screen, the account screen or the settings screen,
 * depending on the constructor used.
 */
class MultiScreenRenderer {
    /**
     * Only the when in invoke reads this, and any value other than 0 or 1 falls through to the
     * settings branch.
     */
    val type: Int
    val navController: NavHostController
    /**
     * Holds the (String, Boolean) callback for type 0 and the SignInViewModel for types 1 and 2.
     * Likewise, factory_ holds the AppContainer for types 0 and 2 and the back action for type 1.
     */
    val callback_: Any?
    val factory_: Any?

    // Main screen
    constructor(navController: NavHostController, callback: (String, Boolean) -> Unit, factory: AppContainer) {
        this.type = 0
        this.navController = navController
        this.callback_ = callback
        this.factory_ = factory
    }

    // Settings screen
    constructor(viewModel: SignInViewModel, navController: NavHostController, factory: AppContainer) {
        this.type = 2
        this.callback_ = viewModel
        this.navController = navController
        this.factory_ = factory
    }

    // Account screen
    constructor(viewModel: SignInViewModel, onNavigateBack: () -> Unit, navController: NavHostController) {
        this.type = 1
        this.callback_ = viewModel
        // The account branch uses no container, so factory_ carries the back action here instead.
        this.factory_ = onNavigateBack
        this.navController = navController
    }

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (type) {
            0 -> {
                val vm = viewModel<MainViewModel>(factory = ScreenViewModelFactory(factory_ as AppContainer, 2))
                // Because the flag is collected as state from the entry's SavedStateHandle,
                // writing a new value into that handle recomposes this content and restarts the
                // effect below.
                val openPurchaseAfterLogin = entry.savedStateHandle
                    .getStateFlow("openPurchaseAfterLogin", false)
                    .collectAsState()
                LaunchedEffect(openPurchaseAfterLogin.value) {
                    if (openPurchaseAfterLogin.value) {
                        // Resetting the flag before opening purchase makes it one-shot: the effect
                        // reruns with false, does nothing, and purchase is not opened again on
                        // later recompositions.
                        entry.savedStateHandle["openPurchaseAfterLogin"] = false
                        vm.openPurchase()
                    }
                }
                MainScreen(
                    vm,
                    remember(navController) { NavControllerAction(navController, 10) },
                    remember(navController) { NavControllerAction(navController, 11) },
                    remember(navController) { NavControllerCallback(navController, 5) },
                    callback_ as (String, Boolean) -> Unit
                )
            }
            1 -> {
                // These casts undo what the account constructor stored, with the view model in
                // callback_ and the back action in factory_.
                val vm = callback_ as SignInViewModel
                val onNavigateBack = factory_ as () -> Unit
                AccountScreen(
                    vm,
                    onNavigateBack,
                    remember(navController) { NavControllerAction(navController, 1) },
                    remember(navController) { NavControllerAction(navController, 2) },
                    remember(navController) { NavControllerAction(navController, 3) },
                    remember(navController) { NavControllerAction(navController, 4) },
                    remember(navController) { NavControllerAction(navController, 5) }
                )
            }
            else -> {
                val vm = viewModel<SettingsViewModel>(factory = ScreenViewModelFactory(factory_ as AppContainer, 11))
                // Sign-in state comes from the SignInViewModel passed to the constructor, while
                // the screen's own SettingsViewModel comes from the factory.
                val uiState = (callback_ as SignInViewModel).uiState.collectAsState()
                // Without a named subscription, subscribed users see the default plan name
                val planName = uiState.value.subscription?.planName
                    ?: if (uiState.value.hasSubscription) "ACMEVPN" else null
                // The codes 25 to 29 and the secondary codes 0 to 3 are passed in this fixed
                // positional order, so reordering them changes which SettingsScreen parameter
                // receives which action.
                SettingsScreen(
                    vm,
                    planName,
                    remember(navController) { NavControllerAction(navController, 25) },
                    remember(navController) { NavControllerAction(navController, 26) },
                    remember(navController) { NavControllerAction(navController, 27) },
                    remember(navController) { NavControllerAction(navController, 28) },
                    remember(navController) { NavControllerAction(navController, 29) },
                    remember(navController) { SecondaryNavAction(navController, 0) },
                    remember(navController) { SecondaryNavAction(navController, 1) },
                    remember(navController) { SecondaryNavAction(navController, 2) },
                    remember(navController) { SecondaryNavAction(navController, 3) }
                )
            }
        }
    }
}
