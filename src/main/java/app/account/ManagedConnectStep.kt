package app.account

import app.connect.ConnectException
import app.model.profile.ConnectionError
import app.storage.ConnectionIntentStore
import app.tunnel.ConnectionFailure
import app.tunnel.TunnelConnectionSupervisor
import app.tunnel.VpnConnector
import app.vpn.CancelledResult
import app.vpn.ConnectSource
import app.vpn.ErrorState
import exception.ActiveProfile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

/**
 * The home screen's connect: the VPN permission first (with the diagnostics disclosure it waits
 * on), then the managed location kept in [intentStore] (AUTO when none) through the connector.
 * A connect the connector refuses ends in the supervisor's failure state with its message, so the
 * screens show it as they show any failed attempt.
 */
internal class ManagedConnectStep(
    private val intentStore: ConnectionIntentStore,
    private val vpnConnector: VpnConnector,
    private val connector: RouteConnector,
    private val supervisor: TunnelConnectionSupervisor,
) {
    suspend fun run(onPermissionRefused: () -> Unit): Any {
        when (vpnConnector.prepareVpnPermission(ConnectSource.ACTIVITY)) {
            true -> Unit
            false -> {
                supervisor.onPermissionDenied(null)
                onPermissionRefused()
                return ErrorState("VPN permission refused")
            }
            null -> return CancelledResult
        }
        val location = intentStore.getManagedLocation() ?: ActiveProfile.AUTO
        connector.activeJob = coroutineContext[Job]
        return try {
            // The connector's result names the location reached (AUTO resolves to one).
            if (location == ActiveProfile.AUTO) connector.connectAuto { }
            else connector.connectLocation(location, { })
        } catch (error: CancellationException) {
            // A stop cancels the connect; that is no failure (CancellationException is an IllegalStateException).
            throw error
        } catch (error: ConnectException) {
            fail(error)
        } catch (error: IllegalStateException) {
            // A response the checks refuse, or an attempt the supervisor ended as failed.
            fail(error)
        } catch (error: java.io.IOException) {
            fail(error)
        } finally {
            connector.activeJob = null
        }
    }

    private suspend fun fail(error: Exception): Any {
        // Only a failure that did not already end in the supervisor's failure state is published.
        if (!app.state.ConnectionStateChecks.isFailed(supervisor.connectionState.value.stage)) {
            // As the supervisor ends a connect that has no profile.
            supervisor.connectionEpochGate.flag.set(false)
            supervisor.handleFailure(
                supervisor.connectionEpochGate.epoch.incrementAndGet(),
                null,
                ConnectionFailure(ConnectionError.ServerUnavailable, error.javaClass.name),
                error.message,
                false,
            )
        }
        return ErrorState(error.message ?: error.javaClass.simpleName)
    }
}
