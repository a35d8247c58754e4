package ic

import kotlinx.coroutines.flow.SharingStarted

/**
 * Obfuscated name of kotlinx.coroutines.flow.SharingStarted.Companion: `a(mask)` is WhileSubscribed
 * with the stop timeout the app's state flows use (5 s; the decompiled calls keep only the default
 * mask) and the default replay expiration.
 */
object t0_2 {
    @JvmStatic
    fun a(mask: Int): SharingStarted = SharingStarted.WhileSubscribed(5_000)
}
