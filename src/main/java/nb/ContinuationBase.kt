package nb

import kotlin.coroutines.Continuation

/** Half-readable name of the stdlib's ContinuationImpl; see [ContinuationImpl]. */
abstract class ContinuationBase(completion: Continuation<*>?) : ContinuationImpl(completion)
