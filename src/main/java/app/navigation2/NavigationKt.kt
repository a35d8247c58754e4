/*
 * Holds the app's tab list, a host screen that wires view models and the add-profile flow, and
 * helpers that move between routes or open links. Route changes go through navigateToRoute, which
 * classifies the request with navigationMode and passes a NavCallback as the options builder: kind
 * 0 switches to a saved stack, and kind 2 resets to a fresh root. Links are sent either to the
 * in-app browser route or to an external view intent, depending on BrowserLinkResolver.
 */
package app.navigation2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.R
import app.auth.ui2.SignInViewModel
import app.browser2.BrowserLinkResolver
import app.browser2.BrowserOpenRequest
import app.browser2.BrowserMode
import app.di.AppContainer
import app.billing.MainViewModel
import app.tunnel.ui.AddProfileDialog
import app.tunnel.ui2.AddProfileViewModel
import app.ui2.AppBackground
import app.vpn2.AppSettings
import kotlinx.coroutines.launch

/**
 * Four tab entries, kept in list order; each pairs a route with two string resources and an icon.
 */
val destinations = listOf(
    BottomDestination("home", R.string.nav_home, R.string.nav_home_compact, Icons.Rounded.Home),
    BottomDestination("locations", R.string.nav_profiles, R.string.nav_profiles, Icons.Rounded.Place),
    BottomDestination("settings/markvpn", R.string.nav_subscription, R.string.nav_subscription_compact, g5.x_2.W()),
    BottomDestination("settings", R.string.nav_more, R.string.nav_more, Icons.Rounded.Person),
)

/**
 * viewModel() scopes the instance to the current ViewModelStoreOwner, so repeated calls under the
 * same owner return the same MainViewModel.
 */
@Composable
fun obtainStartViewModel(container: AppContainer): MainViewModel =
    viewModel(factory = DependencyViewModelFactory(container, 14))

@Composable
fun AddSuccessScreen(
    container: AppContainer,
    navController: NavHostController = rememberNavController(),
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val expandedLayout = g5.x_2.d0().b.g
    val profileViewModel = viewModel<AddProfileViewModel>(
        factory = DependencyViewModelFactory(container, 0)
    )
    val signInViewModel = viewModel<SignInViewModel>(
        factory = DependencyViewModelFactory(container, 1)
    )
    // rememberSaveable keeps the dialog's open flag across configuration changes and state
    // restoration.
    val showAddDialog = rememberSaveable { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val addedMessage = stringResource(R.string.tunnel_add_success)
    // The initial null means entryRoute and returnRoute stay null until the first back stack entry
    // is emitted.
    val currentEntry = navController.currentBackStackEntryFlow.collectAsState(null).value
    val entryRoute = currentEntry?.destination?.route
    // Tab that the current route belongs to; null where no tab applies
    val returnRoute = when {
        entryRoute == "profiles/add/manual" -> null
        // Matched before the generic settings/ prefix, so "settings/markvpn" keeps its own route,
        // while "settings/other" or "connections/abc" map to "settings".
        entryRoute == "settings/markvpn" -> "settings/markvpn"
        entryRoute == "home" -> "home"
        entryRoute == "locations" -> "locations"
        entryRoute == "connections" || entryRoute?.startsWith("connections/") == true ||
            entryRoute == "settings" || entryRoute?.startsWith("settings/") == true -> "settings"
        else -> null
    }
    wb.a_2.i(container.settingsRepository.settings, AppSettings())
    // Keyed on visible, so the effect restarts on each change. Only a true value navigates, and
    // onDismiss then lets the caller reset the flag; the relaunch that follows does nothing.
    LaunchedEffect(visible) {
        if (visible) {
            navController.navigate("profiles/add/manual")
            onDismiss()
        }
    }
    AppBackground(modifier = Modifier.fillMaxSize()) {
        // returnToProfiles is true exactly when returnRoute is non-null, for example on "home" but
        // not on "profiles/add/manual".
        ProfilesScaffold(
            expandedLayout = expandedLayout,
            returnToProfiles = returnRoute != null,
            profileReturnRoute = returnRoute,
            navController = navController,
            snackbarHostState = snackbarHostState,
            container = container,
            signInViewModel = signInViewModel,
            context = context,
            profileViewModel = profileViewModel,
            showAddDialog = showAddDialog,
            scope = scope,
            addedMessage = addedMessage,
        )
    }
    if (showAddDialog.value) {
        // The first callback only closes the dialog. The second closes it before opening manual
        // entry, so the dialog is not left over the new route. The third pops the back stack, and
        // the fourth ignores its two arguments and shows the success snackbar in the remembered
        // scope.
        AddProfileDialog(
            profileViewModel,
            container.tunnelRepository,
            { showAddDialog.value = false },
            {
                showAddDialog.value = false
                navController.navigate("profiles/add/manual")
            },
            { navController.popBackStack() },
            { _, _ -> scope.launch { snackbarHostState.showSnackbar(addedMessage) } },
        )
    }
}

@Composable
fun NavigationRail(
    container: AppContainer,
    signInViewModel: SignInViewModel,
    navController: NavHostController,
    onOpenLink: (String, String) -> Unit,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    onHome: () -> Unit,
) {
    val context = LocalContext.current
    // The graph is built by appDestinations, which receives the callbacks and view model.
    y8.t1_2.c(navController, Modifier.fillMaxSize(), null, null, null, null, null) {
        appDestinations(signInViewModel, onBack, navController, container, onHome, onOpenLink, onNavigate)
    }
}

/**
 * A blank or whitespace-only url returns false without starting anything. NEW_TASK is added
 * because the context may not be an Activity. Only ActivityNotFoundException turns into false; any
 * other exception propagates.
 */
fun openExternalUrl(context: Context, url: String): Boolean {
    val target = url.trim().takeIf { it.isNotEmpty() } ?: return false
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target)).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return try {
        context.startActivity(intent)
        true
    } catch (_: ActivityNotFoundException) {
        false
    }
}

private enum class NavigationMode {
    NO_OP,
    RESET_ROOT,
    SWITCH_SAVED_STACK,
}

/**
 * For RESET_ROOT, an existing entry for the route is reused first. For example, "settings"
 * requested from "connections/x", with "settings" on the stack, pops back to it without saving.
 * Only when popBackStack returns false is the route pushed with kind 2 options.
 */
fun navigateToRoute(navController: NavHostController, route: String) {
    when (navigationMode(navController.currentDestination?.route, route)) {
        NavigationMode.NO_OP -> Unit
        NavigationMode.SWITCH_SAVED_STACK -> {
            navController.navigate(route, NavCallback(navController, 0))
        }
        NavigationMode.RESET_ROOT -> {
            if (!navController.popBackStack(route, inclusive = false, saveState = false)) {
                navController.navigate(route, NavCallback(navController, 2))
            }
        }
    }
}

/**
 * Plain string equality is used, so a null current route never counts as NO_OP. Only "home" and
 * "settings" reset; "locations" requested from "home" switches to a saved stack.
 */
private fun navigationMode(current: String?, requestedRoute: String): NavigationMode =
    when {
        current == requestedRoute -> NavigationMode.NO_OP
        requestedRoute == "home" || requestedRoute == "settings" -> NavigationMode.RESET_ROOT
        else -> NavigationMode.SWITCH_SAVED_STACK
    }

fun navigateToLink(
    navController: NavHostController,
    context: Context,
    href: String,
    linkText: String,
) {
    // The resolver alone decides between the in-app browser and an external app.
    val resolution = BrowserLinkResolver.resolve(href, linkText)
    val destination = resolution.destination
    when (resolution.mode) {
        // Url and title are encoded, with a null title becoming empty, so characters such as & or
        // ? in them cannot split the query string.
        BrowserMode.INTERNAL -> navController.navigate(
            "browser?url=${Uri.encode(destination.url)}&title=${Uri.encode(destination.title.orEmpty())}"
        )
        BrowserMode.EXTERNAL -> {
            // The Boolean result is not used, so when no app handles the url the screen stays as
            // it was.
            openExternalUrl(context, destination.url)
        }
    }
}
