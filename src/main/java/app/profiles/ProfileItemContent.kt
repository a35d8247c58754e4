package app.profiles

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.model.profile.ConnectionProfile

/** Row for one profile of a profile section; the menu action marks the profile in [menuProfile]. */
@Composable
fun ProfileItemContent(
    profile: ConnectionProfile,
    onProfileClick: (ConnectionProfile) -> Unit,
    menuProfile: MutableState<ConnectionProfile?>,
) {
    ProfileCard(
        profile,
        { onProfileClick(profile) },
        { menuProfile.value = profile },
    )
}

@Composable
fun AnimatedContentScope.NavEntryContent(
    entry: NavBackStackEntry,
    saveableStateHolder: SaveableStateHolder,
    inPredictiveBack: State<Boolean>,
    visibleEntries: State<List<NavBackStackEntry>>,
) {
    // Outside a predictive back gesture only an entry that is still visible is shown.
    val currentEntry = if (!inPredictiveBack.value) {
        // Outside a predictive back gesture, an entry that has left visibleEntries gets null here
        // and draws nothing. During the gesture the entry is drawn as given, so the outgoing
        // screen stays on screen.
        visibleEntries.value.lastOrNull { entry == it }
    } else {
        entry
    }
    if (currentEntry != null) {
        // Provides this entry's lifecycle, view model store and saved state, keyed in
        // saveableStateHolder, to the destination content.
        currentEntry.LocalOwnersProvider(saveableStateHolder) {
            DestinationContent(currentEntry)
        }
    }
}
