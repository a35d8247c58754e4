package tunnel

/** Result of runConnectivityProbe. */
sealed interface ProbeOutcome

/** Everything the probe checks is up. */
object HealthyOutcome : ProbeOutcome

/** The core runs but traffic can't pass (the TUN is down). */
object TransportOutcome : ProbeOutcome

/** The probe found a reason to reconnect. */
data class FailureOutcome(val reason: ReconnectReason) : ProbeOutcome
