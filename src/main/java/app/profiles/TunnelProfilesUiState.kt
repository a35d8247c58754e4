/*
 * Immutable snapshot of connection profiles for the screen: the full list and three grouped
 * subsets.
 */
package app.profiles

import app.model.profile.ConnectionProfile

data class TunnelProfilesUiState(
    val allProfiles: List<ConnectionProfile>,
    val localClusters: List<ConnectionProfile>,
    val importedClusters: List<ConnectionProfile>,
    val cloudClusters: List<ConnectionProfile>
)
