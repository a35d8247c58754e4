/*
 * Implements a coroutine context as a left-leaning linked list: each node holds one element plus
 * the context to its left, ending in a context that is not a node. Lookup walks from the head
 * leftward, fold visits the innermost element first, and plus delegates to ContextFolder, which
 * keeps any continuation interceptor at the head. Equality and hashing ignore element order.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val element: Element,
    private val left: CoroutineContext,
) : CoroutineContext, Serializable {
    /**
     * Folds the left part first, so elements are visited from innermost to head.
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: Key<E>): E? {
        // Iterates rather than recursing so long chains do not grow the stack; the first match
        // from the head wins.
        var c = this
        while (true) {
            val g = c.element[key]
            if (g != null) return g
            val l = c.left
            if (l !is CombinedContext) return l[key]
            c = l
        }
    }

    /**
     * Sums element hashes, so order does not matter, in line with equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    private fun size(): Int {
        // Starts at 2 because the last node holds two elements; Combined(A, Combined(B, C)) counts
        // 3.
        var count = 2
        var c = this
        while (true) {
            val l: CoroutineContext = c.left
            if (l !is CombinedContext) return count
            c = l
            count++
        }
    }

    private fun contains(element: Element): Boolean = get(element.key) == element

    // True when every element of the given chain is found in this context.
    private fun containsAll(context: CombinedContext): Boolean {
        var c = context
        while (true) {
            if (!contains(c.element)) return false
            val l = c.left
            if (l is CombinedContext) {
                c = l
            } else {
                return contains(l as Element)
            }
        }
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // If the head holds the key, dropping it leaves just left.
        element[key]?.let { return left }
        val result = left.minusKey(key)
        // Returning this when nothing was removed keeps identity and avoids allocating; an emptied
        // left collapses to the lone head element.
        return if (result === left) this
        else if (result === EmptyContext || result === EmptyCoroutineContext) element
        else CombinedContext(element, result)
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) this
        else context.fold(this, ContextFolder(1)) as CoroutineContext

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun toString(): String =
        fold("", ContextFolder(0)).let { "[$it]" }
}
