package app.profiles

import app.mapping.ProfileRepository

// The connection details screen's names for the profile repository's actions on one profile.
// Its profile id comes from the route and may be missing; then there is nothing to act on.

internal suspend fun ProfileRepository.setActive(profileId: String?) {
    if (profileId != null) setActiveProfile(profileId)
}

internal suspend fun ProfileRepository.delete(profileId: String?) {
    if (profileId != null) deleteProfile(profileId)
}

internal suspend fun ProfileRepository.duplicate(profileId: String?) {
    if (profileId != null) duplicateProfile(profileId)
}

/** The stored row with the favorite flag set; nothing happens when the row is gone. */
internal suspend fun ProfileRepository.setFavorite(profileId: String, favorite: Boolean) {
    val row = profileDao.getProfileById(profileId) ?: return
    profileDao.upsertProfiles(listOf(row.copy(isFavorite = favorite)))
}
