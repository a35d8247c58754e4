package ic

/** Half-readable name of kotlinx.coroutines.flow.Flow. */
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
