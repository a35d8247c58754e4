/*
 * Tracks the device's non-VPN internet networks and chooses one as the underlying network for the
 * embedded tunnel. start registers NetworkCallbackListener on a private handler thread and seeds
 * candidates from networks already present. Callbacks and start both lead to refreshUnderlying,
 * which picks the best candidate, publishes an UnderlyingNetworkState and gives the interface name
 * and index to the libbox listener. The candidate table and the chosen network are guarded by this
 * object's lock. Delayed retries on the handler compare counters so that stale work is dropped.
 */
package app.vpn

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import app.vpn2.PhysicalRegion
import app.vpn2.RegionSource
import io.nekohasekai.libbox.InterfaceUpdateListener
import java.net.NetworkInterface
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import site.elrivan.mobilevpn.vpn.MarkVpnService

object UnderlyingNetworkMonitor {
    /**
     * Data-class equality uses only id; capabilities and linkProperties are mutable body fields. A
     * higher id means the network was recorded later.
     */
    data class Candidate(
        val id: Long,
    ) {
        var capabilities: NetworkCapabilities? = null
        var linkProperties: LinkProperties? = null
    }

    /**
     * Shared with NetworkCallbackListener, so ids come from one sequence.
     */
    val idCounter = AtomicLong()
    /**
     * Bumped by every refreshUnderlying call. A pending empty-network poll runs only if the value
     * has not moved since it was scheduled.
     */
    private val changeCounter = AtomicLong()
    /**
     * Bumped by each notifyDefaultInterface call, which stops the interface retries left from
     * earlier calls.
     */
    private val updateSequence = AtomicLong()
    /**
     * A plain LinkedHashMap, so every read and write must hold this object's lock.
     */
    val networkStates = LinkedHashMap<Network, Candidate>()
    private val networkCallback = NetworkCallbackListener()
    private val handlerThread =
        HandlerThread("MarkVpnUnderlyingNetwork").apply { start() }
    private val handler = Handler(handlerThread.looper)
    /**
     * Only networks with internet that are unrestricted and not VPNs are requested, so the
     * tunnel's own VPN is excluded.
     */
    private val networkRequest =
        NetworkRequest
            .Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()

    private val _state =
        MutableStateFlow(
            UnderlyingNetworkState(
                networkKey = null,
                isAvailable = false,
                isValidated = false,
                linkPropertiesFingerprint = null,
            ),
        )
    val state: StateFlow<UnderlyingNetworkState> = _state.asStateFlow()
    @Volatile
    private var connectivityManager: ConnectivityManager? = null
    /**
     * When this is null, notifyDefaultInterface does nothing. Pending retries compare against it
     * by identity, so replacing it cancels them.
     */
    @Volatile
    var interfaceListener: InterfaceUpdateListener? = null
    @Volatile
    var underlyingNetwork: Network? = null

    /**
     * Stays false after a failed registration, so a later start tries again.
     */
    @Volatile
    private var callbackRegistered = false

    /**
     * Safe to call more than once; it returns early if no ConnectivityManager is available. Each
     * platform call is wrapped, so a failing network is skipped rather than aborting the seed.
     */
    @Synchronized
    fun start(context: MarkVpnService) {
        val manager =
            context.applicationContext.getSystemService(ConnectivityManager::class.java)
                ?: return
        connectivityManager = manager

        if (!callbackRegistered) {
            callbackRegistered =
                runCatching {
                    // The registration call depends on the API level; both forms deliver callbacks
                    // on handler.
                    if (Build.VERSION.SDK_INT >= 31) {
                        manager.registerBestMatchingNetworkCallback(
                            networkRequest,
                            networkCallback,
                            handler,
                        )
                    } else {
                        manager.requestNetwork(networkRequest, networkCallback, handler)
                    }
                }.onFailure {
                    Log.w("UnderlyingNetworkMonitor", "Unable to register underlying network callback", it)
                }.isSuccess
        }

        // Seeds networks that already exist, filtered by isUsableUnderlying, so a choice can be
        // made before any callback arrives.
        runCatching { manager.allNetworks.toList() }
            .getOrDefault(emptyList())
            .forEach { network ->
                val capabilities = runCatching { manager.getNetworkCapabilities(network) }.getOrNull()
                if (capabilities != null && isUsableUnderlying(capabilities)) {
                    val linkProperties = runCatching { manager.getLinkProperties(network) }.getOrNull()
                    synchronized(this) {
                        val candidate = networkStates.getOrPut(network) { Candidate(idCounter.incrementAndGet()) }
                        candidate.capabilities = capabilities
                        candidate.linkProperties = linkProperties
                    }
                }
            }
        refreshUnderlying()
    }
    /**
     * When no candidate qualifies, the previous network and state are kept and the check repeats
     * every 900 ms. For example, an empty refresh sets changeCounter to 5 and a callback's refresh
     * then makes it 6; the pending poll sees 5 ≠ 6 and does nothing.
     */
    fun refreshUnderlying() {
        val nextNetwork =
            synchronized(this) {
                currentNetwork()
            }

        if (nextNetwork == null) {
            val sequence = changeCounter.incrementAndGet()
            handler.postDelayed({
                if (sequence == changeCounter.get()) {
                    refreshUnderlying()
                }
            }, 900)
            return
        }

        // This bump also cancels any pending empty-network poll.
        changeCounter.incrementAndGet()
        synchronized(this) {
            underlyingNetwork = nextNetwork
        }
        updateState(nextNetwork)
        notifyDefaultInterface(nextNetwork)
    }

    /**
     * A network missing from the table gives isValidated false and a null fingerprint.
     */
    fun updateState(network: Network?) {
        val hasValidatedInternet = synchronized(this) {
            val capabilities = network?.let(networkStates::get)
            network != null && capabilities?.capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        }
        val nextState = UnderlyingNetworkState(
            networkKey = network?.hashCode(),
            isAvailable = network != null,
            isValidated = hasValidatedInternet,
            linkPropertiesFingerprint = synchronized(this) { network?.let(networkStates::get)?.linkProperties?.hashCode() },
        )
        // Only a real change resets PhysicalRegion.source and emits. An equal snapshot, such as a
        // repeated link callback with the same properties hash, changes neither.
        if (_state.value != nextState) {
            PhysicalRegion.source = RegionSource.UNKNOWN
            _state.value = nextState
        }
    }

    fun notifyDefaultInterface(network: Network?) {
        val listener =
            interfaceListener ?: return
        // The counter is bumped before the null check, so even a null network supersedes older
        // retries.
        val sequence = updateSequence.incrementAndGet()
        if (network == null) {
            Log.w("UnderlyingNetworkMonitor", "No usable underlying network available for embedded tunnel")
            runCatching { listener.updateDefaultInterface("", -1, false, false) }
                .onFailure {
                    Log.w("UnderlyingNetworkMonitor", "Unable to notify libbox about missing underlying network", it)
                }
            return
        }
        notifyInterface(listener, network, attempt = 0, sequence = sequence)
    }

    /**
     * Resolves the interface name, then its OS index, retrying every 125 ms for up to 8 more
     * attempts, about one second. It stops silently if a newer sequence, listener or underlying
     * network has replaced this one. If the name is still missing after attempt 8, it gives up
     * without notifying. If the index is still missing, it reports an empty interface.
     */
    fun notifyInterface(
        listener: InterfaceUpdateListener,
        network: Network,
        attempt: Int,
        sequence: Long,
    ) {
        if (
            sequence != updateSequence.get() ||
            listener !== interfaceListener ||
            network != underlyingNetwork
        ) {
            return
        }

        // Cached link properties are preferred, with a fallback to querying the manager.
        val name =
            synchronized(this) {
                networkStates[network]?.linkProperties?.interfaceName
            } ?: runCatching {
                connectivityManager?.getLinkProperties(network)?.interfaceName
            }.getOrNull()
        if (name.isNullOrBlank()) {
            // The interface may not be published yet; retry a limited number of times.
            if (attempt < 8) {
                handler.postDelayed({
                    notifyInterface(listener, network, attempt + 1, sequence)
                }, 125L)
            }
            return
        }

        val index = runCatching { NetworkInterface.getByName(name)?.index }.getOrNull()
        if (index == null || index < 0) {
            if (attempt < 8) {
                handler.postDelayed({
                    notifyInterface(listener, network, attempt + 1, sequence)
                }, 125L)
            } else {
                runCatching { listener.updateDefaultInterface("", -1, false, false) }
                    .onFailure {
                        Log.w("UnderlyingNetworkMonitor", "Unable to notify libbox about unresolved underlying interface", it)
                    }
            }
            return
        }

        Log.d("UnderlyingNetworkMonitor", "Using underlying interface $name (index=$index)")
        runCatching { listener.updateDefaultInterface(name, index, false, false) }
            .onFailure {
                Log.w("UnderlyingNetworkMonitor", "Unable to notify libbox about underlying interface", it)
            }
    }

    /**
     * The caller must hold the lock. Candidates pass the same test as isUsableUnderlying, then
     * validated networks rank first, then Wi-Fi, then the newest id. For example, validated
     * cellular with id 3 beats unvalidated Wi-Fi with id 7, and between validated Wi-Fi ids 4 and
     * 9, id 9 wins.
     */
    fun currentNetwork(): Network? =
        networkStates
            .asSequence()
            .filter { (_, candidate) ->
                val capabilities = candidate.capabilities ?: return@filter false
                !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            }.sortedWith(
                compareByDescending<Map.Entry<Network, Candidate>> {
                    it.value.capabilities?.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                    ) == true
                }.thenByDescending {
                    it.value.capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                }.thenByDescending {
                    it.value.id
                },
            ).firstOrNull()
            ?.key

    /**
     * Puts the current underlying network first, then the other candidates ranked as in
     * currentNetwork. Only VPN transports are excluded, so networks without internet or with
     * unknown capabilities still appear.
     */
    fun collectNetworks(): List<Network> =
        synchronized(this) {
            val current = underlyingNetwork
            buildList {
                current?.let(::add)
                networkStates
                    .asSequence()
                    .filterNot { (network, candidate) ->
                        network == current ||
                            candidate.capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                    }.sortedWith(
                        compareByDescending<Map.Entry<Network, Candidate>> {
                            it.value.capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
                        }.thenByDescending {
                            it.value.capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                        }.thenByDescending {
                            it.value.id
                        },
                    ).forEach { add(it.key) }
            }
        }

    fun isUsableUnderlying(capabilities: NetworkCapabilities): Boolean =
        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)

}
