package q0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

/** The short members of Compose's Composer that decompiled code calls on it. */
fun Composer.y(): Boolean = skipping
fun Composer.M() = skipToGroupEnd()
fun Composer.R(key: Int) = startReplaceGroup(key)
/** Ends the current group; `true` ends a node (emitted layout), `false` any other group. */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.H(): Any? = rememberedValue()
fun Composer.b0(value: Any?) = updateRememberedValue(value)
fun Composer.f(value: Any?): Boolean = changed(value)
fun Composer.h(value: Any?): Boolean = changedInstance(value)
fun Composer.g(value: Boolean): Boolean = changed(value)
fun Composer.d(value: Int): Boolean = changed(value)
fun Composer.c(value: Float): Boolean = changed(value)
@OptIn(InternalComposeApi::class)
fun <T> Composer.k(local: CompositionLocal<T>): T = consume(local)
fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.V() = startReusableNode()
fun Composer.l(factory: kotlin.Function0<*>) = createNode(factory)
fun Composer.e0() = useNode()
fun Composer.r() = endNode()
fun Composer.T(key: Int): Composer = startRestartGroup(key)
fun Composer.s(): ScopeUpdateScope? = endRestartGroup()
fun Composer.O() = startDefaults()
fun Composer.q() = endDefaults()
fun Composer.x(): Boolean = defaultsInvalid

/** Whether the composer is inserting new groups. */
val Composer.O: Boolean get() = inserting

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
