/*
 * Event payload: the saved profile's id and whether to connect now.
 */
package app.tunnel.ui2

data class SavedProfile(
    val profileId: String,
    val connectNow: Boolean
) {
    override fun toString(): String = "Saved(profileId=$profileId, connectNow=$connectNow)"
}
