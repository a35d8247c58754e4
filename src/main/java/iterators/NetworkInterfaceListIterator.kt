package iterators

import io.nekohasekai.libbox.NetworkInterface
import io.nekohasekai.libbox.NetworkInterfaceIterator

/** A list of interfaces handed to libbox as its NetworkInterfaceIterator. */
class NetworkInterfaceListIterator(private val values: List<NetworkInterface>) : NetworkInterfaceIterator {
    private var index = 0

    override fun hasNext(): Boolean = index < values.size

    override fun next(): NetworkInterface = values[index++]
}
