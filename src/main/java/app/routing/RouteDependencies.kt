/*
 * Groups the profile and settings repositories so they can be passed around as one value.
 */
package app.routing

import app.mapping.ProfileRepository
import app.settings3.SettingsRepository

class RouteDependencies(
    val profileRepository: ProfileRepository,
    val settingsRepository: SettingsRepository,
)
