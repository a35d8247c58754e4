package app.util

/** The profile repository's name for the app's stored-time format, [app.vpn2.timestamp]. */
fun timestamp(): String = app.vpn2.timestamp()
