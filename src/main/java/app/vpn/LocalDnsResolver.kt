package app.vpn

import io.nekohasekai.libbox.ExchangeContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tunnel.SystemDnsTransport

/** libbox's local DNS queries, answered through the system resolver off the caller's thread. */
object LocalDnsResolver {
    suspend fun lookup(ctx: ExchangeContext, domain: String, network: String) =
        withContext(Dispatchers.IO) { SystemDnsTransport.lookup(ctx, network, domain) }

    suspend fun exchange(ctx: ExchangeContext, message: ByteArray) =
        withContext(Dispatchers.IO) { SystemDnsTransport.exchange(ctx, message) }
}
