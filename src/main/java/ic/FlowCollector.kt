package ic

/** Half-readable name of kotlinx.coroutines.flow.FlowCollector. */
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
