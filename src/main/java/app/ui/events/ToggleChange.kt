package app.ui.events

/** A switch's new state, as a toggle reports it. */
data class ToggleChange(val checked: Boolean)
