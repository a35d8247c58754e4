package app.ui

import androidx.compose.ui.platform.UriHandler

/** UriHandler's [a], as the decompiled code calls `openUri`. */
fun UriHandler.a(uri: String) = openUri(uri)
