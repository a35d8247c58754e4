/*
 * Backoff policy that draws each delay uniformly between 10,000 and 30,000 ms inclusive.
 */
package retry

import backoff.BackoffPolicy
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class JitterBackoff : BackoffPolicy() {
    override fun nextDelayMillis(): Long = ThreadLocalRandom.current().nextLong(10000L, 30001L)

    override fun random(): Random = ThreadLocalRandom.current()
}
