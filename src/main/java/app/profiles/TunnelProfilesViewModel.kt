/*
 * Backs the screen for a single profile, chosen by profileId. It observes the repository's profile
 * list and launches repository or connection-toggle calls in viewModelScope. Each action runs in
 * its own coroutine, so the calls return at once and do not wait for the work to finish. Only the
 * delete overload that takes a callback reports when its work is done.
 */
package app.profiles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connection.ConnectionToggleManager
import app.mapping.ProfileRepository
import app.model.profile.ConnectionProfile
import app.vpn.ConnectSource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TunnelProfilesViewModel(
    val profileId: String?,
    val repository: ProfileRepository,
    val toggleManager: ConnectionToggleManager
) : ViewModel() {
    /**
     * Emits the profile whose id matches, or null when none matches or profileId is null. The
     * upstream stays subscribed for 5,000 ms after the last collector leaves. It starts at null
     * before the first list arrives.
     */
    val state = repository.observeProfiles()
        .map { profiles -> profiles.firstOrNull { it.id == profileId } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = null
        )

    fun connect() {
        viewModelScope.launch {
            // Passes ACTIVITY as the source of the toggle.
            toggleManager.toggle(profileId, ConnectSource.ACTIVITY)
        }
    }

    fun makeActive() {
        viewModelScope.launch {
            repository.setActive(profileId)
        }
    }

    /** The action rows' name for [makeActive]. */
    fun setActive() = makeActive()

    fun delete() {
        viewModelScope.launch {
            repository.delete(profileId)
        }
    }

    /** Deletes, then calls [onDeleted]: a caller that closes the screen waits for the whole delete. */
    fun delete(onDeleted: () -> Unit) {
        viewModelScope.launch {
            repository.delete(profileId)
            // Runs only after repository.delete returns. If that call throws, the callback is
            // never reached.
            onDeleted()
        }
    }

    /** Stores the opposite of the given profile's favorite flag. */
    fun toggleFavorite(profile: ConnectionProfile) {
        viewModelScope.launch {
            repository.setFavorite(profile.id, !profile.isFavorite)
        }
    }

    fun duplicate() {
        viewModelScope.launch {
            repository.duplicate(profileId)
        }
    }
}
