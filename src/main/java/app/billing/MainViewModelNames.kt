package app.billing

import app.account.SessionLauncher
import app.mapping.ProfileRepository
import app.vpn2.MobileWebSessionLink

/*
 * Names under which the billing view model reaches the profile repository and the web session.
 */

/** Deletes a stored profile; when it was active, the first remaining one becomes active. */
suspend fun ProfileRepository.removeProfile(profileId: String) = deleteProfile(profileId)

/** Opens [url] as a signed-in web session of the account: the session's link to the page. */
suspend fun SessionLauncher.openPage(url: String): MobileWebSessionLink = requestSession(url)
