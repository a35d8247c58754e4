package app.connection

import app.vpn.ConnectSource

/**
 * Connects the tunnel with a given profile, as the connection details screen asks. The app's
 * container binds it to the tunnel's connect path.
 */
fun interface ConnectionToggleManager {
    suspend fun toggle(profileId: String?, source: ConnectSource)
}
