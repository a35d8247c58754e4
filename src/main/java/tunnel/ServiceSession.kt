package tunnel

import android.os.SystemClock

/** One run of the service: when it was created. */
class ServiceSession {
    val createdAt: Long = SystemClock.elapsedRealtime()
}
