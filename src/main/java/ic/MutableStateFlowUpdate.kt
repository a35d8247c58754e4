package ic

/**
 * `k(expected, value)` as the decompiled code calls it on a MutableStateFlow (the state flow's
 * update): with no expected value it sets [value]; otherwise it sets it only while the flow still
 * holds [expected].
 */
@Suppress("UNCHECKED_CAST")
fun <T> kotlinx.coroutines.flow.MutableStateFlow<T>.k(expected: Any?, value: T) {
    if (expected == null) this.value = value else compareAndSet(expected as T, value)
}
