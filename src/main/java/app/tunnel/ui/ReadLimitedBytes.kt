package app.tunnel.ui

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/** The most a profile file may hold: a sing-box config or a subscription is far smaller. */
const val MAX_PROFILE_FILE_BYTES = 1024 * 1024

/** Reads the whole stream, refusing one longer than [limit] bytes. */
fun readLimitedBytes(stream: InputStream, limit: Int = MAX_PROFILE_FILE_BYTES): ByteArray {
    val out = ByteArrayOutputStream()
    val buffer = ByteArray(8192)
    while (true) {
        val read = stream.read(buffer)
        if (read < 0) break
        if (out.size() + read > limit) throw IOException("The file is too large to import.")
        out.write(buffer, 0, read)
    }
    return out.toByteArray()
}
