package app.geometry

/** Compose ui's Offset, under the name the settings' drag handling gives it. */
typealias Position = androidx.compose.ui.geometry.Offset

