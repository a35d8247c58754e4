package app.vpn2

/** Theme choice; the settings screen reads ordinal 0 as system, 1 dark and 2 light. */
enum class AppThemeMode {
    SYSTEM,
    DARK,
    LIGHT,
}
