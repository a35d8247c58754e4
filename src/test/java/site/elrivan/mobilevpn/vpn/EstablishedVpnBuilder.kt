/*
 * Shadows VpnService.Builder so a service can establish an interface under Robolectric: the
 * setters record what was asked into the companion's shared fields, which the tests read back, and
 * establish returns a read-write descriptor on a new temporary file.
 */
package site.elrivan.mobilevpn.vpn

import android.net.IpPrefix
import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * VpnService.Builder for the JVM: records the interface the service asks for and establishes it
 * on a scratch file (there is no kernel TUN, and the framework's address parsing needs libcore).
 */
@Implements(VpnService.Builder::class)
class EstablishedVpnBuilder {
    /**
     * The builder being shadowed; each method returns it so the service's chained builder calls
     * keep working.
     */
    @RealObject
    lateinit var builder: VpnService.Builder

    @Implementation
    fun setMtu(mtu: Int): VpnService.Builder = builder.also { lastMtu = mtu }

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder =
        builder.also { addresses += "$address/$prefixLength" }

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder.also { routes += "$address/$prefixLength" }

    @Implementation
    fun addRoute(prefix: IpPrefix): VpnService.Builder = builder.also { routes += prefix.toString() }

    /**
     * Excluded routes and DNS servers are accepted but not recorded.
     */
    @Implementation
    fun excludeRoute(prefix: IpPrefix): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    @Implementation
    fun establish(): ParcelFileDescriptor {
        // A new file on each call, deleted when the JVM exits.
        val file = File.createTempFile("tun", ".dev").apply { deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)
    }

    /**
     * Shared by every builder and every test in the JVM; nothing here clears it, so a test must
     * clear what it asserts on, as MarkVpnServiceTest does for addresses.
     */
    companion object {
        val addresses = mutableListOf<String>()
        val routes = mutableListOf<String>()
        var lastMtu = 0
    }
}
