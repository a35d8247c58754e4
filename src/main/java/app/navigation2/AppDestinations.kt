package app.navigation2

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.auth.ui2.SignInViewModel
import app.di.AppContainer
import app.profiles.ProfileScreenBuilder

/**
 * Registers every route of the app: the route table of [ProfileScreenBuilder], with the links
 * opened in the app's browser route or another app ([onOpenLink]) or straight in another app
 * ([onOpenExternalLink]).
 */
fun NavGraphBuilder.appDestinations(
    signInViewModel: SignInViewModel,
    onToggleConnection: () -> Unit,
    navController: NavHostController,
    container: AppContainer,
    onImportProfileFile: () -> Unit,
    onOpenLink: (String, String) -> Unit,
    onOpenExternalLink: (String) -> Unit,
) {
    ProfileScreenBuilder(
        signInViewModel, onToggleConnection, navController, container, onImportProfileFile, onOpenLink,
        onOpenExternalLink,
    )(this)
}
