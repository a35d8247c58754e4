package app.navigation2

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.auth.ui2.SignInViewModel
import app.di.AppContainer
import app.tunnel.ui2.AddProfileViewModel
import app.tunnel.ui2.ConnectionMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AddSuccessScreen's frame: the tabs ([TabsScaffold], shown where [returnToProfiles], with
 * [profileReturnRoute] selected) around the navigation host with every route. Links open through
 * [navigateToLink] or straight in another app. As the decompiled scaffold (VpnScreenContent with
 * DashboardClickAction and LaunchAction) wires the table: its second callback opens the add-profile
 * dialog ([showAddDialog]) on the link mode, and its fifth shows [addedMessage] in the snackbar.
 */
@Composable
fun ProfilesScaffold(
    expandedLayout: Boolean,
    returnToProfiles: Boolean,
    profileReturnRoute: String?,
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
    container: AppContainer,
    signInViewModel: SignInViewModel,
    context: Context,
    profileViewModel: AddProfileViewModel,
    showAddDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    addedMessage: String,
) {
    val onOpenLink: (String, String) -> Unit = remember(navController, context) {
        { href, linkText -> navigateToLink(navController, context, href, linkText) }
    }
    val onOpenExternalLink: (String) -> Unit = remember(context) { { url -> openExternalUrl(context, url) } }
    val onOpenAddDialog: () -> Unit = remember(profileViewModel, showAddDialog) {
        {
            profileViewModel.reset(ConnectionMode.LINK)
            showAddDialog.value = true
        }
    }
    val onShowAdded: () -> Unit = remember(scope, snackbarHostState, addedMessage) {
        { scope.launch { snackbarHostState.showSnackbar(addedMessage) } }
    }
    TabsScaffold(expandedLayout, profileReturnRoute.takeIf { returnToProfiles }, navController, snackbarHostState) {
        NavigationRail(
            container, signInViewModel, navController, onOpenLink, onOpenExternalLink,
            onOpenAddDialog, onShowAdded,
        )
    }
}
