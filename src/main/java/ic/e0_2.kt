package ic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import nb.callSuspendLambda

/**
 * `combine(flows) { values -> transform(...) }`, as the decompiled code builds it: [transform] is a
 * decompiled suspend lambda taking one value per flow, in order, then the continuation.
 */
fun e0_2(flows: Array<out Flow<*>>, transform: Any): Flow<Any?> =
    @Suppress("UNCHECKED_CAST")
    combine(flows.toList() as List<Flow<Any?>>) { values -> callSuspendLambda<Any?>(transform, *values) }
