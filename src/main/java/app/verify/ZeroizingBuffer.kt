package app.verify

import app.bridge.DataHolder
import app.host.VpnHost
import id.MacHelper
import java.io.ByteArrayOutputStream
import java.util.Arrays

/**
 * Byte buffer with two modes: mode 0 wipes its contents on [reset], mode 1 resets like a plain
 * [ByteArrayOutputStream].
 */
class ZeroizingBuffer : ByteArrayOutputStream {

    /**
     * Fixed at construction: the no-argument constructor gives 0, the sized one gives 1.
     */
    val mode: Int

    constructor() : super() {
        mode = 0
    }

    constructor(size: Int) : super(size) {
        mode = 1
    }

    /**
     * Returns the backing array itself, not a copy; only the first count bytes hold current data.
     */
    fun getBuffer(): ByteArray = buf

    /**
     * Checks a 64-byte signature against the buffered bytes. The buffer is reset afterwards in
     * every case.
     */
    @Synchronized
    fun verify(host: VpnHost, signature: ByteArray): Boolean {
        // Any length other than 64 fails without calling the checker.
        if (64 != signature.size) {return false.also { reset() }}
        return MacHelper.checkTag(signature, host.holder as DataHolder, 0, buf, count).also { reset() }
    }

    override fun reset() {
        when (mode) {
            0 -> synchronized(this) {
                Arrays.fill(buf, 0, count, 0)
                count = 0
            }
            else -> super.reset()
        }
    }
}
