package navigation

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.auth.ui2.SignInViewModel
import app.browser2.BrowserLinkResolver
import app.browser2.BrowserMode
import app.di.AppContainer
import app.net.BackendUrls
import app.settings4.ScaffoldContent
import app.settings4.VpnServiceState
import app.settings4.VpnSettingsViewModel
import app.theme.LayoutParams
import app.vpn2.AppThemeMode
import locale.AppLanguage

/** The site whose news, support and documents pages the help section opens. */
private const val HELP_SITE_URL = "https://site.example/"

/**
 * The `settings` route as the route table calls it: the More tab with the signed-in state and the
 * plan name of the account that the sign-in view model holds.
 */
@Composable
fun SettingsScreen(signInViewModel: SignInViewModel, navController: NavHostController, appContainer: AppContainer) {
    val state by signInViewModel.uiState.collectAsState()
    MoreScreen(navController, appContainer, state.authenticated, state.account?.subscription?.plan?.name.orEmpty())
}

/**
 * The More tab: account and subscription, the profiles and the VPN settings (connection,
 * routing, advanced), the application section (language, theme, updates, privacy, diagnostics),
 * help (news, support, documents) and the version, laid out by ScaffoldContent.
 */
@Composable
fun MoreScreen(navController: NavHostController, appContainer: AppContainer, signedIn: Boolean, planName: String) {
    val viewModel: VpnSettingsViewModel = viewModel { appContainer.newVpnSettingsViewModel() }
    val settings by viewModel.settings.collectAsState()
    val languageExpanded = remember { mutableStateOf(false) }
    val themeExpanded = remember { mutableStateOf(false) }
    val layout = remember { LayoutParams() }
    val links = remember(navController) { HelpLinkHandler(navController) }
    Scaffold { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            ScaffoldContent(
                VpnServiceState(),
                {},
                {},
                layout,
                layout.spacing.sectionGap,
                { navController.navigate("settings/account") },
                signedIn,
                planName,
                { navController.navigate("settings/markvpn") },
                { navController.navigate("settings/connection") },
                { navController.navigate("settings/routing") },
                { navController.navigate("settings/advanced") },
                settings,
                languageExpanded,
                { language -> viewModel.setLanguage(language as AppLanguage) },
                themeExpanded,
                { mode -> viewModel.setThemeMode(mode as AppThemeMode) },
                { navController.navigate("settings/updates") },
                { navController.navigate("settings/privacy") },
                { navController.navigate("settings/diagnostics") },
                links,
                BackendUrls.url(HELP_SITE_URL).removeSuffix("/"),
                { navController.navigate("connections") },
            ).invoke(this, currentComposer, 0)
        }
    }
}

/**
 * Opens the help section's links: the site's news page is the app's own news screen; other
 * pages open in the in-app browser, or in another app where BrowserLinkResolver says so.
 */
private class HelpLinkHandler(private val navController: NavHostController) : UriHandler {
    override fun openUri(uri: String) {
        if (uri.endsWith("/news")) {
            navController.navigate("news")
            return
        }
        val request = BrowserLinkResolver.resolve(uri, null)
        if (request.mode == BrowserMode.INTERNAL) {
            navController.navigate("browser?url=${Uri.encode(request.destination.url)}&title=")
        } else {
            navController.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(request.destination.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
