package tunnel

import io.nekohasekai.libbox.ExchangeContext
import io.nekohasekai.libbox.LocalDNSTransport
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Resolves libbox's local DNS queries through the system resolver. Only address lookups are
 * served (raw() is false); a raw exchange is answered with NOTIMP (rcode 4).
 */
object SystemDnsTransport : LocalDNSTransport {
    override fun raw(): Boolean = false

    override fun lookup(ctx: ExchangeContext, network: String, domain: String) {
        val addresses = try {
            InetAddress.getAllByName(domain).toList()
        } catch (error: UnknownHostException) {
            // NXDOMAIN
            ctx.errorCode(3)
            return
        }
        val wanted = addresses.filter { address ->
            when (network) {
                "ip4" -> address is Inet4Address
                "ip6" -> address is Inet6Address
                else -> true
            }
        }
        ctx.success(wanted.mapNotNull { it.hostAddress }.joinToString("\n"))
    }

    override fun exchange(ctx: ExchangeContext, message: ByteArray) {
        ctx.errorCode(4)
    }
}
