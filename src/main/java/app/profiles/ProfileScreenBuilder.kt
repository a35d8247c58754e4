/*
 * Packs two unrelated builders behind one function type that takes an untyped scope. Each public
 * constructor captures its arguments in a lambda and hands that lambda to the private constructor.
 * Invoking the instance casts the scope and then runs one of two extensions: profileList on a
 * LazyListScope, or appRoutes on a NavGraphBuilder. The caller must pass the kind of scope that
 * matches the constructor it used, because the cast throws ClassCastException otherwise. Nothing
 * is kept beyond the captured arguments.
 */
package app.profiles

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.auth.ui2.SignInViewModel
import app.di.AppContainer
import app.model.profile.ConnectionProfile
import navigation.*

class ProfileScreenBuilder private constructor(
    private val build: (Any?) -> Unit,
) : (Any?) -> Unit {

    /** Builds the profile list content of a LazyColumn. */
    constructor(
        profiles: List<ConnectionProfile>,
        markTunnelProfiles: List<ConnectionProfile>,
        ownProfiles: List<ConnectionProfile>,
        onAddProfile: () -> Unit,
        onImportProfile: () -> Unit,
        onProfileClick: (ConnectionProfile) -> Unit,
        menuProfile: MutableState<ConnectionProfile?>,
    ) : this({ scope ->
        (scope as LazyListScope).profileList(
            profiles,
            markTunnelProfiles,
            ownProfiles,
            onAddProfile,
            onImportProfile,
            onProfileClick,
            menuProfile,
        )
    })

    /** Registers the app's navigation routes on a NavHost. */
    constructor(
        signInViewModel: SignInViewModel,
        onToggleConnection: () -> Unit,
        navController: NavHostController,
        appContainer: AppContainer,
        onImportProfileFile: () -> Unit,
        onStartPurchase: (String, String) -> Unit,
        onOpenLink: (String) -> Unit,
    ) : this({ scope ->
        (scope as NavGraphBuilder).appRoutes(
            signInViewModel,
            onToggleConnection,
            navController,
            appContainer,
            onImportProfileFile,
            onStartPurchase,
            onOpenLink,
        )
    })

    // Forwards to whichever lambda the constructor chose. The instance keeps no state of its own,
    // so it can be invoked again, and each call emits the same items or routes into the given
    // scope.
    override fun invoke(scope: Any?) = build(scope)
}

/**
 * profiles only decides between the empty state and the sections, while the rows come from
 * markTunnelProfiles and ownProfiles. For example, a non-empty profiles with both sublists empty
 * yields just the header and the add footer.
 */
private fun LazyListScope.profileList(
    profiles: List<ConnectionProfile>,
    markTunnelProfiles: List<ConnectionProfile>,
    ownProfiles: List<ConnectionProfile>,
    onAddProfile: () -> Unit,
    onImportProfile: () -> Unit,
    onProfileClick: (ConnectionProfile) -> Unit,
    menuProfile: MutableState<ConnectionProfile?>,
) {
    item { ProfilesHeader() }
    // With no profiles, the empty state offers both add and import. No footer follows it, because
    // the footer check below mirrors this one.
    if (profiles.isEmpty()) {
        item { EmptyProfilesState(onAddProfile, onImportProfile) }
    } else {
        if (markTunnelProfiles.isNotEmpty()) {
            item(key = "marktun-profile-section") { MarkTunnelProfilesHeader() }
            // Rows are keyed by id so Compose keeps each row's state when the list changes. Keys
            // must be unique across the whole list, so Compose throws if an id appears in both
            // sublists or equals a section key string.
            items(markTunnelProfiles, key = { it.id }) { profile ->
                ProfileItemContent(profile, onProfileClick, menuProfile)
            }
        }
        if (ownProfiles.isNotEmpty()) {
            item(key = "own-profile-section") { OwnProfilesHeader() }
            items(ownProfiles, key = { it.id }) { profile ->
                ProfileItemContent(profile, onProfileClick, menuProfile)
            }
        }
    }
    // The footer appears only beside a non-empty list, since the empty state is already given
    // onAddProfile.
    if (profiles.isNotEmpty()) {
        item { AddProfileFooter(onAddProfile) }
    }
}

private fun NavGraphBuilder.appRoutes(
    signInViewModel: SignInViewModel,
    onToggleConnection: () -> Unit,
    navController: NavHostController,
    appContainer: AppContainer,
    onImportProfileFile: () -> Unit,
    onStartPurchase: (String, String) -> Unit,
    onOpenLink: (String) -> Unit,
) {
    // Each route string must match exactly what callers pass to navController.navigate. Nested
    // paths such as settings/routing/apps are separate destinations, not children of settings.
    composable("home") { HomeScreen(signInViewModel, onToggleConnection, navController) }
    composable("news") { NewsScreen(navController, appContainer) }
    composable("locations") { LocationsScreen(signInViewModel, navController) }
    composable("connections") { ConnectionsScreen(onToggleConnection, navController, appContainer) }
    // profileId is a path segment with no declared type, so Navigation treats it as a string. The
    // back stack entry is passed on so the screen can read it from the entry's arguments.
    composable("connections/{profileId}") { entry ->
        ConnectionDetailsScreen(navController, appContainer, entry)
    }
    composable("profiles/add/manual") { ManualProfileScreen(appContainer, navController, onImportProfileFile) }
    composable("settings") { SettingsScreen(signInViewModel, navController, appContainer) }
    composable("settings/advanced") { AdvancedSettingsScreen(navController, appContainer) }
    composable("settings/connection") { ConnectionSettingsScreen(navController, appContainer) }
    composable("settings/updates") { UpdateSettingsScreen(appContainer, navController) }
    composable("settings/privacy") { PrivacySettingsScreen(appContainer, navController) }
    composable("settings/account") { AccountSettingsScreen(appContainer, navController) }
    composable("settings/markvpn") { MarkVpnSettingsScreen(signInViewModel, navController) }
    composable("settings/markvpn/legacy") {
        LegacyMarkVpnSettingsScreen(navController, onStartPurchase, appContainer)
    }
    composable("settings/routing") { RoutingSettingsScreen(navController, appContainer) }
    composable("settings/routing/apps") { AppRoutingScreen(navController, appContainer) }
    composable("settings/routing/diagnostics") { RoutingDiagnosticsScreen(navController, appContainer) }
    composable("settings/diagnostics") { DiagnosticsScreen(navController, appContainer) }
    // Both flags are optional 0/1 query parameters, read with getInt; a route without them yields 0.
    composable(
        "login?autoTelegram={autoTelegram}&returnToPurchase={returnToPurchase}",
        arguments = listOf(
            navArgument("autoTelegram") {
                type = NavType.IntType
                defaultValue = 0
            },
            navArgument("returnToPurchase") {
                type = NavType.IntType
                defaultValue = 0
            },
        ),
    ) { entry ->
        LoginScreen(navController, onStartPurchase, onOpenLink, appContainer, entry)
    }
    // Both arguments are optional query parameters, and when a route omits one, the entry carries
    // its default instead. A url containing & or = must be URL-encoded by the caller, or the query
    // parsing splits it.
    composable(
        "browser?url={url}&title={title}",
        arguments = listOf(
            navArgument("url") {
                type = NavType.StringType
                defaultValue = ""
            },
            navArgument("title") {
                type = NavType.StringType
                defaultValue = ""
            },
        ),
    ) { entry ->
        BrowserScreen(navController, onOpenLink, entry)
    }
}
