package navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.di.AppContainer

/** The `settings/account` route: the signed-in account's settings (app.profiles.AccountSettingsScreen). */
@Composable
fun AccountSettingsScreen(appContainer: AppContainer, navController: NavHostController) {
    app.profiles.AccountSettingsScreen(appContainer, navController)
}
