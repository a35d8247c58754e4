package q0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

// The short members of Compose's Composer that decompiled code calls on it.

/** Ends the current group; `true` ends a node (emitted layout), `false` any other group. */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.f(value: Any?): Boolean = changed(value)
@OptIn(InternalComposeApi::class)
fun <T> Composer.k(local: CompositionLocal<T>): T = consume(local)
fun Composer.l(factory: kotlin.Function0<*>) = createNode(factory)

/** The compound key hash of the current group. */
@OptIn(InternalComposeApi::class)
val Composer.P: Int get() = compoundKeyHash

/**
 * The restart block of a scope: `scope.d = block` hands the block that recomposes the scope
 * (an `(Composer, Int) -> Unit`) to the runtime.
 */
var ScopeUpdateScope.d: Any?
    get() = null
    set(block) {
        updateScope(uncheckedCast<kotlin.Function2<Composer, Int, Unit>>(block))
    }
