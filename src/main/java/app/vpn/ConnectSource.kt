package app.vpn

/** Where a connect request came from: a screen of the app, or the home-screen widget. */
enum class ConnectSource {
    ACTIVITY,
    WIDGET,
}
