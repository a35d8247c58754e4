package ic

import kotlinx.coroutines.flow.SharingStarted

/**
 * Obfuscated name of kotlinx.coroutines.flow.SharingStarted.Companion: `a` is Eagerly, `b` Lazily,
 * and `a(mask)` is WhileSubscribed with the stop timeout the app's state flows use (5 s; the
 * decompiled calls keep only the default mask) and the default replay expiration.
 */
object t0_2 {
    @JvmField
    val a: SharingStarted = SharingStarted.Eagerly

    @JvmField
    val b: SharingStarted = SharingStarted.Lazily

    @JvmStatic
    fun a(mask: Int): SharingStarted = SharingStarted.WhileSubscribed(5_000)
}
