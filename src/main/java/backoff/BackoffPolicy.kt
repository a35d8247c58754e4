package backoff

import java.util.Random

/** How long to wait before the next retry, and the random source that a jittered policy draws from. */
abstract class BackoffPolicy {
    abstract fun nextDelayMillis(): Long

    abstract fun random(): Random
}
