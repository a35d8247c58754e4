package gating

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The supervisor's attempt counter. Each connect, reconnect or disconnect takes the next epoch;
 * events carrying an older epoch are stale. [flag] says whether a connection is wanted at all.
 */
class ConnectionEpochGate {
    val epoch = AtomicLong(0L)
    val flag = AtomicBoolean(false)

    @Volatile
    private var profileId: String? = null

    /** Starts a new attempt for [profileId] (null: no profile) and returns its epoch. */
    @Synchronized
    fun next(profileId: String?): Long {
        this.profileId = profileId
        flag.set(true)
        return epoch.incrementAndGet()
    }

    /** [attemptId] is the latest epoch and, when a profile is named, it belongs to that profile. */
    @Synchronized
    fun isCurrent(profileId: String?, attemptId: Long): Boolean =
        epoch.get() == attemptId && (profileId == null || profileId == this.profileId)
}
