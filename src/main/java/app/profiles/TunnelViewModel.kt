/*
 * Turns the repository's profile stream into screen state and routes profile actions to the
 * connector or the repository. uiState maps each emitted list into a TunnelProfilesUiState held in
 * viewModelScope, starting from four empty lists until the first emission.
 */
package app.profiles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mapping.TunnelProfileRepository
import app.model.profile.ConnectionProfile
import app.tunnel.VpnConnector
import app.vpn.ConnectionSource
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class TunnelViewModel(
    private val repository: TunnelProfileRepository,
    private val toggleManager: VpnConnector
) : ViewModel() {

    val uiState: StateFlow<TunnelProfilesUiState> =
        repository.observeProfiles()
            .map { items: List<ConnectionProfile> ->
                val allClusters: List<ConnectionProfile> = items
                // The subsets can overlap: a profile without a groupId is in localClusters and
                // also in exactly one of importedClusters or cloudClusters, which split on
                // isLinkBooking.
                TunnelProfilesUiState(
                    allProfiles = allClusters,
                    localClusters = allClusters.filter { it.groupId == null },
                    importedClusters = allClusters.filter { !it.isLinkBooking },
                    cloudClusters = allClusters.filter { it.isLinkBooking }
                )
            }
            .stateIn(
                viewModelScope,
                ic.t0_2.a(2),
                TunnelProfilesUiState(emptyList(), emptyList(), emptyList(), emptyList())
            )

    // Runs the profile action chosen by actionType for the given profile id.
    suspend fun connectCluster(clusterId: String, actionType: Int) {
        // Only 0 goes through the connector, tagged as ACTIVITY; any code other than 0, 1 or 2,
        // such as 7, deletes the profile.
        when (actionType) {
            0 -> {
                toggleManager.connectProfile(clusterId, ConnectionSource.ACTIVITY)
            }
            1 -> repository.connectCluster(clusterId)
            2 -> repository.shareCluster(clusterId)
            else -> repository.deleteCluster(clusterId)
        }
    }

}
