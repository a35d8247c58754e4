package app.action

import android.os.SystemClock

/** A wait before a new code may be requested, kept as a deadline on the boot-time clock. */
class CooldownTimer {
    @Volatile
    var deadlineMillis: Long = 0L

    /** Whole seconds left, rounded up; 0 once the deadline has passed. */
    fun remainingSeconds(): Int {
        val left = deadlineMillis - SystemClock.elapsedRealtime()
        return if (left <= 0L) 0 else ((left + 999L) / 1000L).toInt()
    }
}
