package ic

/** Half-readable name of kotlinx.coroutines.flow.MutableStateFlow. */
typealias MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow<T>
