package nb

import kotlin.coroutines.Continuation

/** Obfuscated name of the stdlib's SuspendLambda; see [SuspendLambda]. */
abstract class i_2(arity: Int, completion: Continuation<*>?) : SuspendLambda(arity, completion)
