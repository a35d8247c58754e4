package nb

import kotlin.coroutines.Continuation

/** Obfuscated name of the stdlib's ContinuationImpl; see [ContinuationImpl]. */
abstract class c_2(completion: Continuation<*>?) : ContinuationImpl(completion)
