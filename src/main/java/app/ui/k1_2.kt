package app.ui

import androidx.compose.ui.platform.UriHandler

/** Compose ui's UriHandler; [a] is `openUri`. */
typealias k1_2 = UriHandler

fun UriHandler.a(uri: String) = openUri(uri)
