package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.profiles.ShareConfigAction
import app.profiles.TunnelProfilesViewModel
import diagnostics.isManaged
import site.elrivan.marktunnel.R

/**
 * The `connections/{profileId}` route: one stored profile with connect, make active, favorite,
 * duplicate, share and delete through TunnelProfilesViewModel. The screen closes once the delete is done.
 */
@Composable
fun ConnectionDetailsScreen(navController: NavHostController, appContainer: AppContainer, entry: NavBackStackEntry) {
    val profileId = entry.arguments?.getString("profileId")
    val viewModel = viewModel(key = profileId) {
        TunnelProfilesViewModel(profileId, appContainer.profileRepository, appContainer.connectionToggleManager)
    }
    val profile by viewModel.state.collectAsState()
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(R.string.tunnel_profile_details_title), style = MaterialTheme.typography.headlineSmall)
        val current = profile ?: return@Column
        Text(current.name, style = MaterialTheme.typography.titleMedium)
        Text(listOfNotNull(current.protocol.name, current.serverAddress, current.serverPort?.toString()).joinToString(" · "))
        if (current.isActive) Text(stringResource(R.string.tunnel_profiles_active))
        Button(onClick = viewModel::connect) { Text(stringResource(R.string.v3_connect)) }
        if (!current.isActive) {
            OutlinedButton(onClick = viewModel::makeActive) { Text(stringResource(R.string.tunnel_profile_details_make_active)) }
        }
        // The favorite label flips with the stored flag; the provider's own profiles are not duplicated.
        OutlinedButton(onClick = { viewModel.toggleFavorite(current) }) {
            Text(stringResource(if (current.isFavorite) R.string.tunnel_profiles_remove_favorite else R.string.tunnel_profiles_favorite))
        }
        if (!current.profileSource.isManaged()) {
            OutlinedButton(onClick = viewModel::duplicate) { Text(stringResource(R.string.tunnel_profiles_duplicate)) }
        }
        OutlinedButton(onClick = { ShareConfigAction(current, context, 0).invoke() }) { Text(stringResource(R.string.tunnel_profiles_export)) }
        // The route goes once the delete is done: popping it first would cancel the view model's
        // delete before the next profile is made active.
        OutlinedButton(onClick = { viewModel.delete { navController.popBackStack() } }) { Text(stringResource(R.string.tunnel_profiles_delete)) }
    }
}
