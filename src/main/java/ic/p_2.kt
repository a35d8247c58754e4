package ic

/** The decompiled files' name of kotlinx.coroutines.flow.Flow (a value stream that is collected). */
typealias p_2<T> = kotlinx.coroutines.flow.Flow<T>
