/*
 * Exposes SystemClock.elapsedRealtime, the time since boot including deep sleep, as a passable
 * function value.
 */
package app.auth.ui2

import android.os.SystemClock

val ELAPSED_REALTIME_REF: () -> Long = SystemClock::elapsedRealtime
