/*
 * Holds crash-report state in process memory: a breadcrumb queue of at most 100 names, guarded by
 * its own lock, and a concurrent map of string keys that mark, record, setFlag and setValue write.
 * mark also keeps the stage in lastMark, and breadcrumb and record also write to the log.
 */
package diagnostics

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Crash-report breadcrumbs and keys of the VPN service: kept in memory (the last 100
 * breadcrumbs, the last mark, the keys) and written to the log.
 */
object CrashReporter {
    private const val TAG = "CrashReporter"
    private val breadcrumbs = ArrayDeque<String>()
    val keys: MutableMap<String, String> = ConcurrentHashMap()
    @Volatile
    var lastMark: String? = null
        private set

    fun breadcrumb(name: String) {
        synchronized(breadcrumbs) {
            // Drops the oldest name before adding, so the 101st call removes the first name and
            // the size stays at 100.
            if (breadcrumbs.size >= 100) breadcrumbs.removeFirst()
            breadcrumbs.addLast(name)
        }
        Log.d(TAG, "breadcrumb $name")
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate while other threads keep
     * appending.
     */
    fun breadcrumbs(): List<String> = synchronized(breadcrumbs) { breadcrumbs.toList() }

    fun mark(stage: String) {
        lastMark = stage
        keys["last_stage"] = stage
    }

    fun record(source: String, error: Throwable) {
        keys["last_error_source"] = source
        keys["last_exception_class"] = error.javaClass.name
        Log.w(TAG, "recorded error at $source", error)
    }

    fun setFlag(key: String, value: Boolean) {
        keys[key] = value.toString()
    }

    fun setValue(key: String, value: String?) {
        // A null value removes the key, because a ConcurrentHashMap cannot hold null values.
        if (value == null) keys.remove(key) else keys[key] = value
    }
}
