/*
 * Lists the stored profiles as clusters, with cloud-sourced clusters under their own title above
 * the user's own ones. It also has a connect button, a button that syncs the account's profiles,
 * and a card that opens the add-profile dialog. The repository's profile flow is collected here
 * and regrouped whenever its list changes. Each cluster card navigates to the details route of its
 * active protocol's profile. Whether the dialog is open is saved state, so it survives
 * configuration changes.
 */
package navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.tunnel.ui.AddProfileDialog
import app.tunnel.ui2.sharedAddProfileViewModel
import profilelist.ProfileClusterBuilder
import profilelist.ProfileClusterUiModel
import app.model.profile.ProfileSource
import app.profiles.CalmProfilesPage
import app.ui3.ProfileButtonContent
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R

/**
 * The `connections` route: the stored profiles grouped as ProfileClusterBuilder groups them, each
 * opening its details; connect toggles the tunnel, get stores the account's MARKTUN profiles, add
 * opens the add dialog (link, QR, file, clipboard, or the manual screen).
 */
@Composable
fun ConnectionsScreen(onToggleConnection: () -> Unit, navController: NavHostController, appContainer: AppContainer) {
    // Remembered per container, so recomposition does not create a new flow and restart its
    // collection.
    val profilesFlow = remember(appContainer) { appContainer.profileRepository.observeProfiles() }
    // The flow starts as an empty list, so the connect button stays disabled until the first
    // emission arrives.
    val profiles by profilesFlow.collectAsState(initial = emptyList())
    // The builder gets a fresh ArrayList copy, and grouping reruns only when the profiles list
    // changes.
    val clusters = remember(profiles) { ProfileClusterBuilder.groupIntoClusters(ArrayList(profiles)) }
    val addViewModel = sharedAddProfileViewModel(appContainer)
    // Open at first when the welcome's import asked for it (openAddProfile on this entry).
    var showAddDialog by rememberSaveable { mutableStateOf(navController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("openAddProfile") == true) }
    // This scope is bound to the composition, so a sync launched from the get button is cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // MARKTUN's own profiles (synced from the account) above the user's own ones.
    val (marktunClusters, ownClusters) = clusters.partition { it.sourceGroup == ProfileSource.CLOUD }
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item(content = CalmProfilesPage.header)
        item {
            // Disabled while no profile is stored; what the toggle does is up to the caller.
            Button(onClick = onToggleConnection, enabled = profiles.isNotEmpty()) { Text(stringResource(R.string.v3_connect)) }
        }
        // The cloud section, title included, is left out when no cluster came from the cloud,
        // while the own section's title below is always shown, even with no own clusters.
        if (marktunClusters.isNotEmpty()) {
            item(content = CalmProfilesPage.marktunSectionTitle)
            // Keyed by clusterId so item state follows its cluster when the list regroups; two
            // clusters with the same clusterId would make LazyColumn throw.
            items(marktunClusters, key = { it.clusterId }) { cluster -> ClusterCard(cluster, navController) }
        }
        // The get button stores the account's profiles through the account access sync.
        item { ProfileButtonContent({ scope.launch { appContainer.accountAccessSync.syncProfiles(true) } }, 2).invoke(currentComposer, 0) }
        item(content = CalmProfilesPage.ownSectionTitle)
        items(ownClusters, key = { it.clusterId }) { cluster -> ClusterCard(cluster, navController) }
        item {
            // Tapping only sets the flag; the dialog itself is composed after the list.
            Card(onClick = { showAddDialog = true }, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.fillMaxWidth().padding(16.dp), content = CalmProfilesPage.addOwnProfileCardContent)
            }
        }
    }
    // The dialog is composed outside the LazyColumn, so it does not depend on which items are
    // visible.
    if (showAddDialog) {
        // Of the callbacks, the first and third only close the dialog, the second closes it and
        // opens the manual add route, and the two-argument last one does nothing.
        AddProfileDialog(
            addViewModel,
            appContainer.tunnelRepository,
            { showAddDialog = false },
            {
                // Cleared before navigating; otherwise the saved true value would reopen the
                // dialog on returning to this entry.
                showAddDialog = false
                navController.navigate("profiles/add/manual")
            },
            { showAddDialog = false },
            { _, _ -> },
        )
    }
}

/** One profile group of the list; opens its details. */
@Composable
private fun ClusterCard(cluster: ProfileClusterUiModel, navController: NavHostController) {
    Card(
        Modifier.fillMaxWidth().clickable {
            // For example, an active protocol with profileId "p1" gives the route
            // "connections/p1", which ConnectionDetailsScreen reads back as its profileId.
            navController.navigate("connections/" + cluster.activeProtocol.profileId)
        },
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(cluster.displayName, style = MaterialTheme.typography.titleMedium)
            Text(cluster.activeProtocol.summary, style = MaterialTheme.typography.bodySmall)
        }
    }
}
