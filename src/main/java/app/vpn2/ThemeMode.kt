package app.vpn2

/** Name under which AppSettings refers to [AppThemeMode]. */
typealias ThemeMode = AppThemeMode
