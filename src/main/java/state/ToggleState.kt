package state

/** A switch's on/off value that a callback writes (app.vpn.CancelSignalHandler's default mode). */
class ToggleState {
    @JvmField
    var enabled: Boolean = false
}
