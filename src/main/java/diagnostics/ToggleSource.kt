package diagnostics

/** Where a quick on/off toggle of the tunnel came from. */
enum class ToggleSource {
    WIDGET,
    QUICK_SETTINGS_TILE,
    SHORTCUT,
}
