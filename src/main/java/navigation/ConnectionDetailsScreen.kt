/*
 * Shows one stored profile, picked by the route's profileId argument, as a list: a title, the
 * profile's name, a protocol, address and port line, an active marker and the shared action rows.
 * The profileId keys a TunnelProfilesViewModel, whose state flow drives the list. Until that state
 * holds a profile, only the title is shown.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.profiles.ProfileSectionContent
import app.profiles.TunnelProfilesViewModel
import app.theme.LayoutParams
import site.elrivan.marktunnel.R

/**
 * The `connections/{profileId}` route: one stored profile and the first commit's action rows
 * (ProfileSectionContent: connect, diagnostics, make active, duplicate, favorite, share, delete)
 * on TunnelProfilesViewModel. The screen closes once the delete is done.
 */
@Composable
fun ConnectionDetailsScreen(navController: NavHostController, appContainer: AppContainer, entry: NavBackStackEntry) {
    // profileId is null when the argument is missing, and it is passed on as is to both the key
    // and the view model.
    val profileId = entry.arguments?.getString("profileId")
    // Keying by profileId gives each id its own ViewModel in this store owner, so opening a
    // different profile does not reuse the previous profile's state.
    val viewModel = viewModel(key = profileId) {
        TunnelProfilesViewModel(profileId, appContainer.profileRepository, appContainer.connectionToggleManager)
    }
    val profile by viewModel.state.collectAsState()
    val context = LocalContext.current
    val layout = remember { LayoutParams() }
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { Text(stringResource(R.string.tunnel_profile_details_title), style = MaterialTheme.typography.headlineSmall) }
        // While the state is null, the remaining items are skipped; the labelled return leaves
        // only the LazyColumn content lambda.
        val current = profile ?: return@LazyColumn
        item { Text(current.name, style = MaterialTheme.typography.titleMedium) }
        item { Text(listOfNotNull(current.protocol.name, current.serverAddress, current.serverPort?.toString()).joinToString(" · ")) }
        if (current.isActive) item { Text(stringResource(R.string.tunnel_profiles_active)) }
        item {
            // The first lambda pops this entry after a delete, and the trailing one opens the
            // diagnostics route; the layout is remembered across recompositions.
            val actions = ProfileSectionContent(layout, viewModel, current, context, { navController.popBackStack() }) {
                navController.navigate("settings/diagnostics")
            }
            // Item is a member extension of the actions object, so it is called inside with.
            with(actions) { Item() }
        }
    }
}
