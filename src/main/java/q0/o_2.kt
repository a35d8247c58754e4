package q0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

/** Compose's Composer; the short members are the ones decompiled code calls on it. */
typealias o_2 = Composer

fun o_2.y(): Boolean = skipping
fun o_2.M() = skipToGroupEnd()
fun o_2.R(key: Int) = startReplaceGroup(key)
/** Ends the current group; `true` ends a node (emitted layout), `false` any other group. */
fun o_2.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun o_2.H(): Any? = rememberedValue()
fun o_2.b0(value: Any?) = updateRememberedValue(value)
fun o_2.f(value: Any?): Boolean = changed(value)
fun o_2.h(value: Any?): Boolean = changedInstance(value)
fun o_2.g(value: Boolean): Boolean = changed(value)
fun o_2.d(value: Int): Boolean = changed(value)
fun o_2.c(value: Float): Boolean = changed(value)
@OptIn(InternalComposeApi::class)
fun <T> o_2.k(local: CompositionLocal<T>): T = consume(local)
fun o_2.m(): CompositionLocalMap = currentCompositionLocalMap
fun o_2.V() = startReusableNode()
fun o_2.l(factory: kotlin.Function0<*>) = createNode(factory)
fun o_2.e0() = useNode()
fun o_2.r() = endNode()
fun o_2.T(key: Int): Composer = startRestartGroup(key)
fun o_2.s(): ScopeUpdateScope? = endRestartGroup()
fun o_2.O() = startDefaults()
fun o_2.q() = endDefaults()
fun o_2.x(): Boolean = defaultsInvalid

/** Whether the composer is inserting new groups. */
val o_2.O: Boolean get() = inserting

/** The compound key hash of the current group. */
@OptIn(InternalComposeApi::class)
val o_2.P: Int get() = compoundKeyHash

/**
 * The restart block of a scope: `scope.d = block` hands the block that recomposes the scope
 * (an `(Composer, Int) -> Unit`) to the runtime.
 */
var ScopeUpdateScope.d: Any?
    get() = null
    set(block) {
        updateScope(uncheckedCast<kotlin.Function2<Composer, Int, Unit>>(block))
    }
