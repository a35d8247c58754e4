/*
 * Turns a failed connect attempt into a ConnectionError, and that error into screen text.
 * classifyFailure walks the exception's cause chain and returns the first type it recognises.
 * connectionErrorMessage then maps each error to a string resource, with some errors sharing one
 * text.
 */
package errors

import android.content.Context
import app.model.profile.ConnectionError
import app.tunnel.ConnectionException
import app.tunnel.ConnectionFailure
import app.vpn.TunnelStartException
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.TimeoutCancellationException
import site.elrivan.marktunnel.R

/** Maps a failed attempt's exception (or its causes) to the connection error shown for it. */
fun classifyFailure(error: Throwable): ConnectionFailure {
    var cause: Throwable? = error
    while (cause != null) {
        // Order matters here: SocketTimeoutException, UnknownHostException, ConnectException and
        // NoRouteToHostException are all IOExceptions, so they are matched before the IOException
        // catch-all. For example, a ConnectException becomes ServerUnavailable, not NoNetwork.
        val mapped = when (cause) {
            is ConnectionException -> cause.error
            is TimeoutCancellationException, is SocketTimeoutException -> ConnectionError.Timeout
            is UnknownHostException -> ConnectionError.DnsFailed
            is ConnectException, is NoRouteToHostException -> ConnectionError.ServerUnavailable
            is TunnelStartException -> ConnectionError.RuntimeFailed
            is IOException -> ConnectionError.NoNetwork
            is IllegalArgumentException -> ConnectionError.ConfigFailed
            else -> null
        }
        // rawClassName is always the outer exception's class, even when a nested cause decided the
        // error.
        if (mapped != null) return ConnectionFailure(mapped, rawClassName = error.javaClass.name)
        // Stops when an exception names itself as its cause, so that chain ends instead of looping
        // forever.
        cause = cause.cause?.takeIf { it !== cause }
    }
    // Reached when nothing in the chain matched, for example a bare RuntimeException with no
    // cause.
    return ConnectionFailure(ConnectionError.UnexpectedFailure, rawClassName = error.javaClass.name)
}

/** The screen text for a connection error. */
fun connectionErrorMessage(context: Context, error: ConnectionError): String = context.getString(
    when (error) {
        ConnectionError.NoProfile -> R.string.connection_error_no_profile
        ConnectionError.ProfileExpired -> R.string.connection_error_profile_expired
        ConnectionError.NoAccess -> R.string.connection_error_subscription_required
        ConnectionError.AccessCheckFailed -> R.string.connection_error_access_check_failed
        ConnectionError.NoNetwork -> R.string.connection_error_network_unavailable
        ConnectionError.ServerUnavailable -> R.string.connection_error_server_unavailable
        ConnectionError.InvalidProfile, ConnectionError.ConfigFailed -> R.string.connection_error_invalid_config
        ConnectionError.VpnPermissionDenied -> R.string.connection_error_vpn_permission_required
        ConnectionError.RuntimeFailed, ConnectionError.VpnServiceFailed -> R.string.connection_error_runtime_start_failed
        ConnectionError.TunnelFailed -> R.string.connection_error_tun_start_failed
        ConnectionError.DnsFailed -> R.string.connection_error_dns_failed
        ConnectionError.Timeout -> R.string.connection_error_timeout
        ConnectionError.StopFailed -> R.string.connection_error_state_mismatch
        ConnectionError.UnexpectedFailure -> R.string.connection_error_unknown
    },
)
