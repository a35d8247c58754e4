package app.vpn

/** One outcome of a connector call (SuccessResult, ConnectingResult, CancelledResult or ErrorState). */
object CancelledResult : TunnelListener {
    override fun toString(): String = "Cancelled"
}
