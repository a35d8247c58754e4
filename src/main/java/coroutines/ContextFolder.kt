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
            // Joins with a comma and space, e.g. elements A then B give "A, B".
            return if (acc.isEmpty()) element.toString() else "$acc, $element"
        }
        // Otherwise adds the element to the accumulated context, placing the interceptor outermost.
        acc as CoroutineContext
        element as CoroutineContext.Element
        // Removing the same key first makes the new element replace an older one.
        val minusKey = acc.minusKey(element.key)
        return if (minusKey === EmptyContext) {
            element
        } else {
            // Keeping the interceptor outermost lets get find it on the first step.
            val element2 = minusKey[ContinuationInterceptor.Key]
            if (element2 == null) {
                CombinedContext(element, minusKey)
            } else {
                val plus = minusKey.minusKey(ContinuationInterceptor.Key)
                if (plus === EmptyContext || plus === EmptyCoroutineContext) {
                    CombinedContext(element2, element)
                } else {
                    CombinedContext(element2, CombinedContext(element, plus))
                }
            }
        }
    }
}
