/*
 * Schedules a timeout runnable on a Handler for each tracked token and can withdraw it before it
 * fires. track stores the runnable in the map under the lock and then posts it with a delay of
 * timeoutMs. cancel removes the entry under the same lock and removes the callback from the
 * Handler. Both methods rely on the lock and the Handler-backed scheduler, which only the
 * two-argument constructor sets up.
 */
package app.account

import android.os.Handler
import network.CacheKey
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class TimeoutScheduler {
    val scheduler: Any
    val timeoutMs: Long
    val tracked: LinkedHashMap<Any, Any>
    var launcher: Any? = null
    var lock: Any? = null

    constructor(runnableScheduler: aa.d_2, launcher: p5.b_2) {
        // 90 minutes converts to 5,400,000 ms, which becomes the delay for every posted runnable.
        val toMillis = TimeUnit.MINUTES.toMillis(90L)
        scheduler = runnableScheduler
        this.launcher = launcher
        timeoutMs = toMillis
        lock = Any()
        tracked = LinkedHashMap()
    }

    constructor() {
        scheduler = CurrentTimeSupplier.CURRENT_TIME_MILLIS
        timeoutMs = 120000L
        tracked = LinkedHashMap()
    }

    companion object {
        @JvmStatic
        fun keyHash(key: CacheKey): Int {
            // Combines the three parts with multiplier 31; part hashes 1, 2 and 3 give
            // (1*31+2)*31+3 = 1026.
            return (((key.first.hashCode() * 31) + key.second.hashCode()) * 31) + key.third.hashCode()
        }
    }

    fun cancel(token: h5.k_2) {
        var runnable: Runnable? = null
        synchronized(lock!!) {
            // remove returns null for an untracked token, so no callback is removed.
            runnable = tracked.remove(token) as Runnable?
        }
        val it = runnable
        if (it != null) {
            ((scheduler as aa.d_2).b as Handler).removeCallbacks(it)
        }
    }

    fun track(token: h5.k_2) {
        val runnable = c.o_2(8, this, token)
        synchronized(lock!!) {
            tracked.put(token, runnable)
        }
        ((scheduler as aa.d_2).b as Handler).postDelayed(runnable, timeoutMs)
    }
}
