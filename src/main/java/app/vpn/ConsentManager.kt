/*
 * Tracks the privacy consent held by PrivacyStore and tells onChanged whether it is ENABLED.
 * requestConsent answers at once when consent is already stored. Otherwise, if interactive, it
 * publishes a pending request through pendingRequest and suspends until setConsent completes it.
 * setConsent saves a non-null answer, applies it and releases any waiter.
 */
package app.vpn

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import privacy.ConsentState
import privacy.PrivacyStore

class ConsentManager(
    private val privacyStore: PrivacyStore,
    private val onChanged: (Boolean) -> Unit,
) {
    private val mutex = Mutex()
    private val _pendingRequest = MutableStateFlow<CallHolder<ConsentState?>?>(null)
    val pendingRequest: StateFlow<CallHolder<ConsentState?>?> = _pendingRequest.asStateFlow()
    val consentState: StateFlow<ConsentState?> = privacyStore.consentState

    init {
        // Reports the stored consent once at construction, so onChanged starts in step with the
        // store.
        applyConsent(consentState.value)
    }

    fun setConsent(state: ConsentState?) {
        if (state != null) {
            privacyStore.saveConsent(state)
            applyConsent(state)
        }
        _pendingRequest.value?.delegate?.complete(state)
        _pendingRequest.value = null
    }

    suspend fun requestConsent(interactive: Boolean): Boolean {
        consentState.value?.let {
            applyConsent(it)
            return true
        }
        if (!interactive) return false
        mutex.withLock {
            // Checked again under the lock because an earlier waiter may have stored consent while
            // this call was queued.
            consentState.value?.let {
                applyConsent(it)
                return true
            }
            val deferred = CompletableDeferred<ConsentState?>()
            val holder = CallHolder(deferred)
            _pendingRequest.compareAndSet(null, holder)
            try {
                // A null answer, which is a decline through setConsent(null), returns false and
                // saves nothing.
                return deferred.await() != null
            } finally {
                _pendingRequest.compareAndSet(holder, null)
            }
        }
    }

    private fun applyConsent(state: ConsentState?) {
        onChanged.invoke(state == ConsentState.ENABLED)
    }
}
