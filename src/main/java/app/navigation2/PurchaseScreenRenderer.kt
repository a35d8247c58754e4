/*
 * Chooses between the profiles screen (type 0) and the add-profile screen (type 1) using a type
 * code that the constructor sets. Both constructors take the same three parameter types in a
 * different order, so argument order alone decides which screen is built. Each branch gets its
 * view model through ScreenViewModelFactory from the shared container and passes remembered
 * navigation actions to its screen.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.profiles.ProfileViewModel
import app.profiles.ui.ProfilesScreen
import app.tunnel.ui2.AddProfileViewModel
import app.ui.screens.AddProfileScreen

/**
 * Destination content for the profiles screen or the add-profile screen,
 * depending on the constructor used.
 */
class PurchaseScreenRenderer {
    val type: Int
    val factory: AppContainer
    val navController_: NavHostController
    /**
     * This is the back action for either screen. For add-profile it is also wrapped in
     * VoidActionAdapter to fit AddProfileScreen's (String, Boolean) callback parameter.
     */
    val onNavigate: () -> Unit

    // Add-profile screen
    constructor(factory: AppContainer, navController: NavHostController, onNavigateBack: () -> Unit) {
        this.type = 1
        this.factory = factory
        this.navController_ = navController
        this.onNavigate = onNavigateBack
    }

    // Profiles screen
    constructor(onNavigateBack: () -> Unit, navController: NavHostController, factory: AppContainer) {
        this.type = 0
        this.onNavigate = onNavigateBack
        this.navController_ = navController
        this.factory = factory
    }

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (type) {
            0 -> {
                val vm = viewModel<ProfileViewModel>(factory = ScreenViewModelFactory(factory, 9))
                ProfilesScreen(
                    vm,
                    onNavigate,
                    remember(navController_) { NavControllerAction(navController_, 21) },
                    remember(navController_) { NavControllerCallback(navController_, 6) }
                )
            }
            else -> {
                val vm = viewModel<AddProfileViewModel>(factory = ScreenViewModelFactory(factory, 10))
                // Keyed on vm, so load runs once per view model instance rather than on every
                // recomposition.
                LaunchedEffect(vm) {
                    vm.load()
                }
                // This call is not remembered, so it runs again on every recomposition of this
                // branch.
                val tunnelManager = factory.tunnelManager()
                AddProfileScreen(
                    vm,
                    tunnelManager,
                    remember(navController_) { NavControllerAction(navController_, 24) },
                    remember(onNavigate) { VoidActionAdapter(onNavigate) }
                )
            }
        }
    }
}
