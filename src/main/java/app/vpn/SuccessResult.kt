package app.vpn

/** One outcome of a connector call (SuccessResult, ConnectingResult, CancelledResult or ErrorState). */
object SuccessResult : TunnelListener {
    override fun toString(): String = "Success"
}
