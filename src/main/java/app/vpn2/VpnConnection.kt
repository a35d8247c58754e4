package app.vpn2

/** What a sign-in returns to the login screen: the stored session as the app models it. */
typealias VpnConnection = UserSession
