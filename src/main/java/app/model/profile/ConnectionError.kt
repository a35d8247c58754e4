package app.model.profile

/**
 * Why a connection attempt failed. A hard failure needs the user (choose or update a profile,
 * grant the VPN permission, renew access); a soft one may clear on its own, so the tunnel may
 * retry it.
 */
sealed class ConnectionError(val isHardFailure: Boolean) {
    data object NoProfile : ConnectionError(true)
    data object ProfileExpired : ConnectionError(true)
    data object NoAccess : ConnectionError(true)
    data object InvalidProfile : ConnectionError(true)
    data object ConfigFailed : ConnectionError(true)
    data object VpnPermissionDenied : ConnectionError(true)
    data object AccessCheckFailed : ConnectionError(false)
    data object NoNetwork : ConnectionError(false)
    data object ServerUnavailable : ConnectionError(false)
    data object DnsFailed : ConnectionError(false)
    data object Timeout : ConnectionError(false)
    data object RuntimeFailed : ConnectionError(false)
    data object TunnelFailed : ConnectionError(false)
    data object VpnServiceFailed : ConnectionError(false)
    data object StopFailed : ConnectionError(false)
    data object UnexpectedFailure : ConnectionError(false)
}
