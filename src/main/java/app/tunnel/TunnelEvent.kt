package app.tunnel

/** Compose ui's PointerInputChange, under the name the settings' drag handling gives it. */
typealias TunnelEvent = androidx.compose.ui.input.pointer.PointerInputChange
