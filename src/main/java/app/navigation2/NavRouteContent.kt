/*
 * Renders one navigation destination picked by an integer code fixed at construction, so a single
 * class can act as the content lambda for many routes. Each branch gets its ViewModel in one of
 * three ways: from obtainStartViewModel, from the telegram client held in appState, or through
 * Compose's viewModel() helper with a RouteViewModelFactory or KeyedViewModelFactory built from
 * appState. It then hands that ViewModel to a screen, together with callbacks that call methods on
 * navController. Nothing is kept between calls except the three constructor values, and ViewModel
 * lifetime comes from the current ViewModelStoreOwner.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.di.AppContainer
import app.main.MainViewModel
import app.main.RoutingDiagnosticsViewModel
import app.profiles.TunnelProfilesViewModel
import app.screens.ConsentScreen
import app.screens.QuickControlWidgets
import app.screens.SettingsScreens
import app.settings4.ConsentViewModel
import app.settings4.SettingsViewModel
import app.settings4.SettingsViewModel2
import app.tunnel.ui3.LogViewModel
import app.ui.util.AppUiUtils
import news.NewsViewModel
import app.navigation.c0_2
import routes.ConsentScreens
import ui.diagnosticsScreen
import ui.screenWithBack

/**
 * Implements the function type that navigation-compose takes as a destination's content, so an
 * instance can be passed where a composable lambda is expected; the AnimatedContentScope receiver
 * arrives as the first argument of invoke.
 */
class NavRouteContent(
    val appState: AppContainer,
    val navController: c0_2,
    val destination: Int,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    // Same as the primary constructor, with the first two arguments swapped.
    constructor(navController: c0_2, appState: AppContainer, destination: Int) :
        this(appState, navController, destination)

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Codes 0 to 9 each have their own branch, and any other value, negatives included, falls
        // through to the profiles scaffold in the else branch.
        when (destination) {

            0 -> {


                val viewModel: MainViewModel = obtainStartViewModel(state = appState)
                SettingsScreens.updatesSection(
                    viewModel = viewModel,
                    onBack = {
                        navController.navigateBack()
                    },

                    )
            }

            1 -> {
                // collectAsState recomposes this branch whenever the flow emits, so ConsentScreen
                // receives the latest consent value.
                val consentFlow by appState.telegramClient.consentFlow.collectAsState()
                ConsentScreen(
                    consentFlow = consentFlow,
                    updateState = appState.telegramClient::updateConsent,
                    onNavigateToSignIn = {
                        navController.navigateSignIn()
                    },

                    )
            }

            2 -> {

                val viewModel: MainViewModel = obtainStartViewModel(state = appState)
                SettingsScreens.accountSection(
                    viewModel = viewModel,
                    onShowProfile = {
                        navController.navigateAccount()
                    },
                    onBack = {
                        navController.navigateBack()
                    },

                    )
            }


            3 -> {

                // With a null key, viewModel() stores the instance under its class name in the
                // current owner, so the factory runs only on first creation and later
                // recompositions reuse that instance.
                val viewModel =
                    viewModel<ConsentViewModel>(key = null, factory = RouteViewModelFactory(appState, 3))
                ConsentScreens.ConsentRoute(
                    viewModel = viewModel,
                    onBack = { navController.navigateBack() },
                    onOpenSettings = { navController.navigateSettings() },
                    onOpenDiagnostics = { navController.navigateDiagnostics() }
                )
            }

            4 -> {

                val viewModel =
                    viewModel<SettingsViewModel>(key = null, factory = RouteViewModelFactory(appState, 4))
                ConsentScreens.SettingsRoute(
                    viewModel = viewModel,
                    onBack = {
                        navController.navigateBack()
                    }
                )
            }

            5 -> {

                val viewModel =
                    viewModel<RoutingDiagnosticsViewModel>(key = null, factory = RouteViewModelFactory(appState, 5))
                ConsentScreens.DiagnosticsRoute(
                    viewModel = viewModel,
                    onBack = { navController.navigateBack() }
                )
            }

            6 -> {

                val logViewModel: LogViewModel =
                    viewModel<LogViewModel>(key = null, factory = RouteViewModelFactory(appState, 6))
                logViewModel.screenWithBack(onBack = {
                    navController.navigateBack()

                })
            }

            7 -> {

                val viewModel =
                    viewModel<NewsViewModel>(key = null, factory = RouteViewModelFactory(appState, 7))
                QuickControlWidgets.showContent(viewModel = viewModel, onBack = {
                    navController.navigateBack()
                })
            }


            8 -> {

                // If the arguments bundle is missing or has no profileId entry, this yields an
                // empty string instead of null.
                val id: String = backStackEntry.arguments?.getString("profileId") ?: ""
                // The profile id reaches the ViewModel only through the factory, so with a null
                // key it takes effect only when the instance is first created for this owner.
                val viewModel =
                    viewModel<TunnelProfilesViewModel>(key = null, factory = KeyedViewModelFactory(key = id, appState))
                viewModel.diagnosticsScreen(

                    onOpenDiagnostics = {

                        navController.navigateDiagnostics()
                    },
                    onBack = {
                        navController.navigateBack()
                    }
                )
            }

            9 -> {
                // The factory receives 12 here and 13 in the else branch rather than the
                // destination code, while both branches request SettingsViewModel2.
                val viewModel: SettingsViewModel2 =
                    viewModel(key = null, factory = RouteViewModelFactory(appState, 12))

                // Unlike most branches, back here navigates to NavItem.Start instead of calling
                // navigateBack.
                AppUiUtils.SettingsScaffold(
                    viewModel = viewModel,
                    onBack = {
                        navController.navigate(navItem = NavItem.Start)

                    }
                )

            }


            else -> {
                val viewModel: SettingsViewModel2 =
                    viewModel(key = null, factory = RouteViewModelFactory(appState, 13))
                // Back from this screen goes to NavItem.RegisterScanScreen through navigate.
                AppUiUtils.ProfilesScaffold(
                    viewModel = viewModel,
                    onBack = {

                        navController.navigate(navItem = NavItem.RegisterScanScreen)
                    }
                )
            }

        }
    }

}
