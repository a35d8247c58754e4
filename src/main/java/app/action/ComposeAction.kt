/*
 * ComposeAction stores a kind, three captured values and an int of change flags, and invoke
 * replays the matching composable call once a Composer is supplied as the first argument. The
 * general constructor takes kind explicitly, while each typed constructor fixes kind (2, 3, 4 or
 * 5) and accepts that call's parameter types. invoke casts the stored values back to those types,
 * so values that do not match their kind fail at the cast. Every branch passes flags derived by
 * q0.d_2.U from the stored changed value.
 */
package app.action

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Restart lambda for composable calls. [kind] selects which call is replayed with the
 * captured [target], [argument] and [block]; [changed] carries the caller's change flags.
 */
class ComposeAction : Lambda<Unit>, Function2<Any?, Any?, Unit> {
    /**
     * Kinds 0 to 8 select their own call, and any other value runs the final branch.
     */
    val kind: Int
    val target: Any?
    val argument: Any?
    val block: Function<*>
    /**
     * Most branches set the lowest bit of this value before passing it through q0.d_2.U; for
     * example, changed 6 becomes 7.
     */
    val changed: Int

    constructor(target: Any?, argument: Any?, block: Function<*>, changed: Int, kind: Int) : super(2) {
        this.kind = kind
        this.target = target
        this.argument = argument
        this.block = block
        this.changed = changed
    }

    /**
     * Only this constructor leaves changed to be passed as a trailing argument of the replayed
     * call rather than folded into its flags.
     */
    constructor(target: SnackbarHostState, argument: Modifier, block: ub.f_2, unused: Int, changed: Int) : super(2) {
        this.kind = 2
        this.target = target
        this.argument = argument
        this.block = block
        this.changed = changed
    }

    constructor(target: v.j, argument: Function0<Any?>, block: a0.r0_2, changed: Int) : super(2) {
        this.kind = 3
        this.target = target
        this.argument = argument
        this.block = block
        this.changed = changed
    }

    /**
     * Block is the first parameter here, unlike the other constructors, and invoke later calls it
     * directly with argument and target in that order.
     */
    constructor(block: ComposableLambda, argument: Any?, target: Any?, changed: Int) : super(2) {
        this.kind = 5
        this.block = block
        this.argument = argument
        this.target = target
        this.changed = changed
    }

    constructor(target: z2.v_2, argument: Function0<Any?>, block: a0.r0_2, changed: Int) : super(2) {
        this.kind = 4
        this.target = target
        this.argument = argument
        this.block = block
        this.changed = changed
    }

    /**
     * Only p1 is read, and it must be a Composer.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val state = target as a0.t0_2
                val content = block as ComposableLambda
                val flags = q0.d_2.U(changed or 0x1)
                state.e(argument, content, composer, flags)
            }
            1 -> {
                val composer = p1 as Composer
                n7.a_2.e(target as i0.l_2, argument as Alignment, block as ComposableLambda, composer, q0.d_2.U(changed or 0x1))
            }
            2 -> {
                val composer = p1 as Composer
                // The flags for this call are always U(7), built from a constant rather than from
                // changed, and changed is passed separately after them.
                m0.z1_2.j(target as SnackbarHostState, argument as Modifier, block as ub.f_2, composer, q0.d_2.U(6 or 0x1), changed)
            }
            3 -> {
                val composer = p1 as Composer
                val receiver = target as v.j
                val callback = argument as Function0<Any?>
                val content = block as a0.r0_2
                val flags = q0.d_2.U(changed or 0x1)
                // Modifier is passed as a fixed third argument beside the three captured values.
                u.p_2.a(receiver, callback, Modifier, content, composer, flags)
            }
            4 -> {
                val composer = p1 as Composer
                v.k_2.c(target as z2.v_2, argument as Function0<Any?>, block as a0.r0_2, composer, q0.d_2.U(changed or 0x1))
            }
            5 -> {
                val composer = p1 as Composer
                val content = block as ComposableLambda
                // flags are updated first, then marked as forced
                val flags = q0.d_2.U(changed) or 0x1
                // Unlike the other branches, the low bit is set on U's output rather than its
                // input, so it is guaranteed on the value the block receives.
                content.g(argument, target, composer, flags)
            }
            6 -> {
                val composer = p1 as Composer
                y1.s0_2.c(target as y1.v0_2, argument as Modifier, block as Function2<Any?, Any?, Any?>, composer, q0.d_2.U(changed or 0x1))
            }
            7 -> {
                val composer = p1 as Composer
                androidx.compose.ui.viewinterop.a_2.b(target as Function1<Any?, Any?>, argument as Modifier, block as Function1<Any?, Any?>, composer, q0.d_2.U(changed or 0x1))
            }
            8 -> {
                val composer = p1 as Composer
                val group = target as z0.g_2
                val content = block as ComposableLambda
                val flags = q0.d_2.U(changed or 0x1)
                group.e(argument, content, composer, flags)
            }
            else -> {
                val composer = p1 as Composer
                tb.a_2.a(target as Function0<Any?>, argument as z2.p_2, block as ComposableLambda, composer, q0.d_2.U(changed or 0x1))
            }
        }
    }
}
