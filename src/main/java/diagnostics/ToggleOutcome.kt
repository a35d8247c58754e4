package diagnostics

/** Result of a quick toggle of the tunnel. */
sealed interface ToggleOutcome

/** The tunnel was running and a stop was sent to the service. */
data object ToggleStopped : ToggleOutcome

/**
 * Connecting needs the app: the VPN permission prompt, or the profile and config that only the
 * app's connect path builds. The caller opens MainActivity with the shortcut toggle action.
 */
data object ToggleNeedsActivity : ToggleOutcome
