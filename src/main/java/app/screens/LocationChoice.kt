package app.screens

import exception.ActiveProfile
import remote.v2.V2AccountLocation

/** One entry of the location list: a location, its name and whether it can be used now. */
data class LocationChoice(
    val location: ActiveProfile,
    val name: String,
    val available: Boolean,
)

/**
 * The account's locations as the list offers them, AUTO first: AUTO (the server picks) can be used
 * when any of the locations can.
 */
fun prependAutoChoice(locations: List<V2AccountLocation>): List<LocationChoice> =
    listOf(LocationChoice(ActiveProfile.AUTO, ActiveProfile.AUTO.name, locations.any { it.available })) +
        locations.filter { it.code != ActiveProfile.AUTO }.map { LocationChoice(it.code, it.name, it.available) }
