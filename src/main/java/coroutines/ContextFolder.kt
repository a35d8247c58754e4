/*
 * Serves as the fold operation for CombinedContext: case 0 builds the comma-separated text of
 * toString, and case 1 merges one element into an accumulated context during plus.
 */
package coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextFolder(private val case: Int) : (Any?, Any?) -> Any? {
    override fun invoke(acc: Any?, element: Any?): Any? {
        // Case 0 joins the elements into the text of toString().
        if (case == 0) {
            acc as String
            element as CoroutineContext.Element
            return if (acc.isEmpty()) element.toString() else "$acc, $element"
        }
        // Otherwise adds the element to the accumulated context, placing the interceptor outermost.
        acc as CoroutineContext
        element as CoroutineContext.Element
        // Removing the element's key first replaces any older element with that key instead of
        // duplicating it.
        val removed = acc.minusKey(element.key)
        return if (removed === EmptyContext) {
            element
        } else {
            val interceptor = removed[ContinuationInterceptor.Key]
            if (interceptor == null) {
                CombinedContext(element, removed)
            } else {
                // Example: adding N to a context with interceptor D over J gives D, then N, then
                // J, so get finds D at the head in one step.
                val left = removed.minusKey(ContinuationInterceptor.Key)
                if (left === EmptyContext || left === EmptyCoroutineContext) {
                    CombinedContext(interceptor, element)
                } else {
                    CombinedContext(interceptor, CombinedContext(element, left))
                }
            }
        }
    }
}
