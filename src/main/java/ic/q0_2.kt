package ic

/**
 * kotlinx.coroutines' flow functions under the short name the decompiled files use: `b(value)`
 * is `MutableStateFlow(value)`.
 */
object q0_2 {
    fun <T> b(value: T): kotlinx.coroutines.flow.MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow(value)
}
