/*
 * Serializes reconnects: each request stores its reason as the single pending reason under the
 * mutex and starts a worker coroutine only if none is active, and that worker drains pending
 * reasons one at a time into reconnect loops. A generation counter, raised only by
 * restartReconnect, lets a restart cancel the current worker and makes older requests and workers
 * stop. Each attempt waits for network, picks a strategy from the reason and then escalates it by
 * attempt number and the shared failure count, waits a jittered delay, and calls host with a
 * 30-second timeout. When failures reach maxFailures, exhaustedHandler is called and the counters
 * reset.
 */
package app.vpn

import java.util.concurrent.atomic.AtomicLong
import app.vpn.reasons.DnsFailure
import app.vpn.reasons.ManualReason
import app.vpn.reasons.NetworkChangedReason
import app.vpn.reasons.RuntimeErrorReason
import app.vpn.reasons.TransportFailureReason
import kotlin.math.roundToLong
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * Reconnect 协调器：合并待处理的重连请求，串行执行重连并按失败情况选择重连策略。
 */
class ReconnectManager(
    private val scope: CoroutineScope,
    private val networkAvailable: MutableStateFlow<Boolean>,
    private val host: suspend (RetryStrategy, DisconnectReason, Int) -> Boolean,
    private val exhaustedHandler: suspend (DisconnectReason, Int) -> Unit,
    private val logger: (String) -> Unit
) {

    private val mutex = Mutex()
    private var pendingReason: DisconnectReason? = null
    /**
     * Requests, workers and the worker's cleanup step compare their captured value with this one,
     * so anything started before a restart stops acting.
     */
    private val generation = AtomicLong(0)
    private var job: Job? = null
    /**
     * -1 means no worker is recorded, or nothing is pending, and it never equals a real
     * generation.
     */
    private var jobGeneration: Long = -1
    private var pendingGeneration: Long = -1

    private val timeoutMs = 30_000L
    private val maxFailures = 4
    /**
     * Shared across reconnect runs; it is set back to zero on success, on resetFailures and after
     * exhaustion.
     */
    private var failureCount = 0
    private var lastReason: DisconnectReason? = null

    fun requestReconnect(reason: DisconnectReason) {
        // The generation is read at call time, so if a restart happens before the lock is taken,
        // this request is dropped at the check below.
        val now = generation.get()
        scope.launch {
            mutex.withLock {
                if (generation.get() != now) return@withLock
                // A newer reason overwrites an older one that has not been taken yet, so only the
                // latest pending reason is kept.
                pendingReason = reason
                pendingGeneration = now
                // If a worker is already running, it picks this reason up in its drain loop or in
                // the check at its end.
                if (job == null || job?.isActive != true) {
                    jobGeneration = now
                    job = scope.launch {
                        tryReconnect(now)
                    }
                }
            }
        }
    }

    fun restartReconnect() {
        // The counter is raised before the old job is cancelled, so the old worker's generation
        // checks fail even if it is still running.
        val now = generation.incrementAndGet()
        val oldJob = job
        oldJob?.cancel()
        scope.launch {
            mutex.withLock {
                // Pending reasons from before the restart are discarded, and the new worker
                // handles only requests tagged with the new generation.
                pendingReason = null
                pendingGeneration = -1
                jobGeneration = now
                job = scope.launch {
                    tryReconnect(now)
                }
            }
        }
    }

    fun resetFailures() {
        scope.launch {
            mutex.withLock {
                failureCount = 0
                lastReason = null
            }
        }
    }

    private suspend fun tryReconnect(expectedGeneration: Long) {
        // 只处理属于当前代次的待处理请求
        while (true) {
            // Taking and clearing the reason in one locked step means no reason is handled twice.
            val next = mutex.withLock {
                if (generation.get() != expectedGeneration) return@withLock null
                if (pendingGeneration != expectedGeneration) return@withLock null
                val v = pendingReason
                if (v != null) {
                    pendingReason = null
                    pendingGeneration = -1
                }
                v
            } ?: break
            reconnect(next)
        }
        mutex.withLock {
            // Only the worker that is still recorded clears the field, so a worker started after a
            // restart is not removed.
            if (jobGeneration == expectedGeneration) {
                job = null
                jobGeneration = -1
            }
            val current = generation.get()
            // A request that arrived while this worker was finishing found the job still active
            // and launched nothing, so a worker for it is started here.
            if (pendingReason != null && pendingGeneration == current) {
                if (job == null || job?.isActive != true) {
                    jobGeneration = current
                    job = scope.launch {
                        tryReconnect(current)
                    }
                }
            }
        }
    }

    private suspend fun reconnect(reason: DisconnectReason) {
        var attempt = 0
        var activeReason = reason
        while (true) {
            waitForNetwork(activeReason)
            attempt++
            val failures = mutex.withLock { failureCount }
            val lastFail = mutex.withLock { lastReason }
            val baseStrategy = when (activeReason) {
                NetworkChangedReason -> RetryStrategy.SOFT
                TransportFailureReason -> RetryStrategy.SOFT
                DnsFailure -> RetryStrategy.HARD
                RuntimeErrorReason -> RetryStrategy.FULL
                ManualReason -> RetryStrategy.FULL
                else -> RetryStrategy.FULL
            }
            // Escalation uses the failure count and last reason read just before, which may
            // include failures from earlier reconnect runs.
            val escalation = computeEscalation(activeReason, attempt, failures, lastFail)
            val strategy = applyEscalation(baseStrategy, escalation)
            // With jitter, attempt 3 waits between 1600 and 2400 ms, and attempts after the fourth
            // stay near 5000 ms.
            val baseDelayMs = when (attempt) {
                1 -> 0L
                2 -> 1000L
                3 -> 2000L
                4 -> 5000L
                else -> 5000L
            }
            // 随机抖动（0.8 ~ 1.2 倍），最少 250ms
            val delayMs = if (baseDelayMs == 0L) {
                0L
            } else {
                (baseDelayMs * Random.nextDouble(0.8, 1.2)).roundToLong().coerceAtLeast(250L)
            }
            if (delayMs > 0) {
                logger(
                    "reconnect reason=${activeReason.name} strategy=$strategy attempt=$attempt delay_ms=$delayMs"
                )
                delay(delayMs)
            } else {
                logger(
                    "reconnect reason=${activeReason.name} strategy=$strategy attempt=$attempt delay_ms=0"
                )
            }
            val ok = try {
                // A timeout counts as a failed attempt and does not stop the loop.
                withTimeout(timeoutMs) {
                    host(strategy, activeReason, attempt)
                }
            } catch (e: TimeoutCancellationException) {
                logger(
                    "reconnect timed out reason=${activeReason.name} strategy=$strategy attempt=$attempt timeout_ms=$timeoutMs"
                )
                false
            } catch (t: CancellationException) {
                throw t
            } catch (t: Throwable) {
                logger(
                    "reconnect execution failed reason=${activeReason.name} strategy=$strategy attempt=$attempt error=${t.message.orEmpty()}"
                )
                false
            }
            if (ok) {
                mutex.withLock {
                    failureCount = 0
                    lastReason = null
                }
                logger(
                    "reconnect succeeded reason=${activeReason.name} strategy=$strategy attempt=$attempt"
                )
                return
            }
            // With maxFailures 4, the fourth failure in a row across runs leads to exhaustion,
            // even if it is the first attempt of this run.
            val shouldExhaust = mutex.withLock {
                failureCount++
                lastReason = activeReason
                failureCount >= maxFailures
            }
            if (shouldExhaust) {
                logger(
                    "reconnect exhausted reason=${activeReason.name} attempt=$attempt failures=$maxFailures"
                )
                exhaustedHandler(activeReason, attempt)
                break
            }
            // A reason requested during this run replaces the current one for the next attempt,
            // and the attempt count keeps rising.
            val pending = mutex.withLock {
                val value = pendingReason
                if (value != null) {
                    pendingReason = null
                    pendingGeneration = -1
                }
                value
            } ?: activeReason
            activeReason = pending
        }
        // This is reached only after exhaustion, so the next request starts from zero failures.
        mutex.withLock {
            failureCount = 0
            lastReason = null
        }
    }

    private suspend fun waitForNetwork(reason: DisconnectReason) {
        if (!networkAvailable.value) {
            logger("reconnect waiting_for_network reason=${reason.name}")
            // Suspends until the flow emits true, and it is cancelled together with the worker.
            networkAvailable.first { it }
            logger("reconnect network_restored reason=${reason.name}")
        }
    }

    private val DisconnectReason.reasonCode: Int
        get() = when (this) {
            NetworkChangedReason -> 1
            TransportFailureReason -> 2
            DnsFailure -> 3
            RuntimeErrorReason -> 4
            ManualReason -> 5
            else -> 0
        }

    private fun computeEscalation(
        current: DisconnectReason,
        attempt: Int,
        failures: Int,
        lastFail: DisconnectReason?
    ): Int {
        // Transport failures return early with level 1, so on attempt 3 they get level 1 (SOFT to
        // HARD) where other reasons get level 2.
        if (current == TransportFailureReason) {
            if (attempt >= 2) return 1
            if (lastFail == TransportFailureReason && failures >= 1) return 1
        }
        if (failures >= 2 || attempt >= 3) return 2
        // Example: DnsFailure on attempt 2 with no earlier failures gives level 1, which moves
        // HARD to FULL.
        if (failures >= 1 || attempt >= 2) return 1
        return 0
    }

    /**
     * Level 2 only makes a difference for SOFT, which goes straight to FULL, and FULL stays as it
     * is.
     */
    private fun applyEscalation(base: RetryStrategy, level: Int): RetryStrategy {
        if (level <= 0) return base
        return when (base) {
            RetryStrategy.SOFT -> if (level == 1) RetryStrategy.HARD else RetryStrategy.FULL
            RetryStrategy.HARD -> RetryStrategy.FULL
            RetryStrategy.FULL -> RetryStrategy.FULL
        }
    }
}
