package routing

import android.net.IpPrefix
import io.nekohasekai.libbox.RoutePrefix
import io.nekohasekai.libbox.StringIterator
import java.net.InetAddress

/** A libbox route prefix as the platform's IpPrefix (for VpnService.Builder routes). */
fun RoutePrefix.toIpPrefix(): IpPrefix = IpPrefix(InetAddress.getByName(address()), prefix())

/** Drains a libbox string iterator into a list. */
fun StringIterator.toStringList(): List<String> {
    val result = ArrayList<String>()
    while (hasNext()) {
        result.add(next())
    }
    return result
}
