package app.vpn

/** One outcome of a connector call (SuccessResult, ConnectingResult, CancelledResult or ErrorState). */
object ConnectingResult : TunnelListener {
    override fun toString(): String = "Connecting"
}
