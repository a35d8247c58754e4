package core

/** Compose's UriHandler (opens a link), under the name the settings screens give it. */
typealias Navigator = androidx.compose.ui.platform.UriHandler
