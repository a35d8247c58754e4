package privacy

/** The user's answer to the diagnostics consent question; stored by name. */
enum class ConsentState {
    ENABLED,
    DISABLED,
}
