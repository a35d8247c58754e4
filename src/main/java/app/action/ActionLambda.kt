/*
 * ActionLambda packs many unrelated one-argument callbacks into one class: the constructor fixes
 * [kind] and [captured], and invoke dispatches on kind to a body that casts captured (and often
 * the argument) back to the type that body expects. An instance therefore always runs the same
 * body, and a captured value or argument of the wrong type for its kind fails with a
 * ClassCastException at the cast. Most bodies return Unit, while some return a computed value (a
 * consumed scroll delta, a string, a resolved value). Kinds 0 to 28 have their own branch, and any
 * other value runs the final event-forwarding branch.
 */
package app.action

import android.os.CancellationSignal
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density

/**
 * One-argument callbacks sharing a single class; [kind] selects the body run on the
 * [captured] value.
 */
class ActionLambda(val captured: Any?, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The return value is the chosen branch's last expression, so callers that need a result
     * (kinds 13, 21, 22, 27, etc.) get it directly from this method.
     */
    override operator fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val source = captured as a0.u_2
                a0.r_2(source, 0)
            }
            1 -> {
                val source = captured as a0.e0_2
                a0.r_2(source, 2)
            }
            2 -> {
                val observer = captured as a1.a0_2
                // Holding observer.f across both the lazy creation of scopeMap.c and its
                // registration through f.i means two concurrent calls cannot each create and
                // register a separate value.
                synchronized(observer.f) {
                    val scopeMap = observer.h!!
                    val scope = scopeMap.b!!
                    val token = scopeMap.d
                    var reads = scopeMap.c
                    // The first call for this map creates the value, stores it and registers it
                    // under scope, and later calls reuse the stored one.
                    if (reads == null) {
                        reads = q.w_2()
                        scopeMap.c = reads
                        scopeMap.f.i(scope, reads)
                    }
                    scopeMap.c(arg, token, scope, reads)
                }
                Unit
            }
            3 -> {
                val owner = arg as a2.a_2
                val helper = captured as a2.h0_2
                // Nothing happens unless owner.x() is true, and v() runs before the entries are
                // read only when owner.b().b is set.
                if (owner.x()) {
                    if (owner.b().b) {
                        owner.v()
                    }
                    for (entry in owner.b().i.entries) {
                        a2.h0_2.a(helper, entry.key as y1.j, (entry.value as Number).toInt(), owner.p())
                    }
                    // Each step of this upward walk needs a non-null u_3, and the walk stops once
                    // it reaches the p() of the helper's own owner, so owner.p() itself is handled
                    // by the entry loop above rather than by this walk.
                    var current = owner.p().u_3!!
                    // walk up the wrappers until the helper's own owner is reached
                    while (current != (helper.a as a2.a_2).p()) {
                        for (line in helper.b(current).keys) {
                            a2.h0_2.a(helper, line, helper.c(current, line), current)
                        }
                        current = current.u_3!!
                    }
                }
                Unit
            }
            4 -> {
                val source = captured as b2.z1_2
                a0.r_2(source, 3)
            }
            5 -> {
                val done = Unit
                // Only the call that flips the shared flag from false to true forwards Unit to i,
                // so across every instance that reads b2.d2_2.b the forward happens at most once.
                if (b2.d2_2.b.compareAndSet(false, true)) {
                    (captured as hc.d_2).i(done)
                }
                done
            }
            6 -> {
                val scope = arg as DrawScope
                val node = captured as b2.e2_2
                val canvas = scope.E().o()
                val draw = node.d
                // A null node.d draws nothing.
                if (draw != null) {
                    draw.invoke(canvas, scope.E().b as m1.b_2)
                }
                Unit
            }
            7 -> {
                val processor = arg as p2.p_2
                val pending = processor.b
                // Any pending value is handed to a() and cleared before the processor is removed
                // from the registry.
                if (pending != null) {
                    processor.a(pending)
                    processor.b = null
                }
                val registry = captured as b2.g2_2
                val vector = registry.d
                val size = vector.c
                var i = -1
                // Linear search by equality over the first vector.c items, leaving i at -1 when
                // nothing matches; with items [x, p, y] and size 3 it checks index 0, advances i
                // to 1, matches and removes index 1.
                if (size > 0) {
                    val items = vector.a
                    var i2 = 0
                    i = 0
                    while (true) {
                        if (items[i2] == processor) {
                            break
                        }
                        i2 = ++i
                        if (i >= size) {
                            i = -1
                            break
                        }
                    }
                }
                if (i >= 0) {
                    vector.o(i)
                }
                // registry.b runs only when l() reports true after the removal attempt.
                if (vector.l()) {
                    registry.b.invoke()
                }
                Unit
            }
            8 -> {
                val canvas = arg as j1.r_2?
                (captured as Function2<Any?, Any?, Any?>).invoke(canvas, null)
                Unit
            }
            9 -> {
                val index = (arg as Number).toInt()
                (captured as cc.j).c(index)
            }
            10 -> {
                val range = arg as zb.g_2
                cc.p_2.P0(captured as CharSequence, range)
            }
            11 -> {
                val receiver = arg as h2.j
                val state = captured as i0.l_2
                val info = i0.v_2(e0.k0.Cursor, state.a(), 2, true)
                receiver.d(i0.w_2.c, info)
                Unit
            }
            12 -> {
                val values = (arg as j1.f0_2).a
                val node = captured as y1.n_2
                // The values are passed on only while node.z() is true.
                if (node.z()) {
                    y1.s0_2.f(node).j(node, values)
                }
                Unit
            }
            13 -> {
                var delta = (arg as Number).toFloat()
                val scroller = captured as e0.q1_2
                val offset = scroller.a
                val current = scroller.a
                // keep the new offset within 0..maximum
                val next = offset.h() + delta
                // Example with maximum 100 and offset 90: a delta of 20 gives 110, so delta
                // becomes 10 and the offset ends at 100; offset 5 with delta -8 gives -3, so delta
                // becomes -5 and the offset ends at 0.
                if (next > scroller.b.h()) {
                    delta = scroller.b.h() - current.h()
                } else if (next < 0.0f) {
                    delta = -current.h()
                }
                current.i(current.h() + delta)
                // Returning the clamped delta tells the caller how much of the requested scroll
                // was actually applied.
                delta
            }
            14 -> {
                val command = arg as p2.i_2?
                (captured as g0.u_2).a(command)
                Unit
            }
            15 -> {
                val layer = arg as j1.o0_2
                val element = captured as ShadowGraphicsLayerElement
                val factor: Float = v.f_2.d
                // The value from layer.t.a() is scaled by the shared factor before being set.
                layer.h(layer.t.a() * factor)
                layer.i(element.a)
                layer.e(element.b)
                layer.c(element.c)
                layer.j(element.d)
                Unit
            }
            16 -> {
                // A null throwable means normal completion and leaves the signal alone.
                if (arg as Throwable? != null) {
                    (captured as CancellationSignal).cancel()
                }
                Unit
            }
            17 -> {
                val error = arg as Throwable?
                val holder = captured as g5.i_2
                // A null error requires holder.a to be done already, otherwise this throws; a
                // CancellationException cancels it with interruption allowed, and any other error
                // is passed on unwrapped to its cause when it has one.
                if (error == null) {
                    if (!holder.a.isDone) {
                        throw IllegalArgumentException("Failed requirement.")
                    }
                } else if (error is CancellationException) {
                    holder.a.cancel(true)
                } else {
                    holder.a.j(error.cause ?: error)
                }
                Unit
            }
            18 -> {
                val receiver = arg as h2.j
                val holder = captured as h2.g_2
                val value = holder.a
                h2.t_2.f(receiver, value)
                Unit
            }
            19 -> {
                (arg as MutableList<Any?>).add((captured as a0.k0).invoke() as Float)
                true
            }
            20 -> {
                val continuation = captured as fc.m_2
                val done = Unit
                // The continuation is resumed successfully with Unit.
                continuation.resumeWith(done)
                done
            }
            21 -> {
                // Printing the collection itself as a placeholder stops toString from recursing
                // forever when a collection contains itself.
                if (arg === captured as ib.a_2) "(this Collection)" else arg.toString()
            }
            22 -> {
                val entry = arg as Map.Entry<*, *>
                val map = captured as ib.f_2
                // The same placeholder is applied separately to key and value, so an entry mapping
                // the map to itself prints as "(this Map)=(this Map)".
                StringBuilder().append(if (entry.key === map) "(this Map)" else entry.key.toString()).append('=').append(if (entry.value === map) "(this Map)" else entry.value.toString()).toString()
            }
            23 -> {
                val layer = arg as j1.o0_2
                val source = captured as j1.s0_2
                layer.f(source.u)
                layer.g(source.v)
                layer.b(source.w)
                layer.h(source.x)
                // Only a changed value ORs bit 2048 into layer.a, and an equal value leaves the
                // flags untouched.
                if (!(layer.o == source.y)) {
                    layer.a = layer.a or 2048
                    layer.o = source.y
                }
                layer.l(source.z)
                layer.i(source.A)
                layer.e(source.B)
                layer.c(source.C)
                layer.j(source.D)
                Unit
            }
            24 -> {
                val layer = arg as j1.o0_2
                val fraction = ((captured as t.c_2).d() as Number).toFloat()
                val scaled = m0.s2_2.d(layer, fraction)
                val full = m0.s2_2.e(layer, fraction)
                // A zero full value would make the division produce Infinity or NaN, so the scale
                // falls back to 1; scaled 50 over full 200 gives 0.25.
                val scale = if (full == 0.0f) 1.0f else scaled / full
                layer.g(scale)
                layer.l(m0.s2_2.c)
                Unit
            }
            25 -> {
                (arg as Number).toFloat()
                (captured as Density).C(56)
            }
            26 -> {
                val scope = arg as DrawScope
                val layer = captured as m1.b_2
                val path = layer.l
                // The plain draw is used unless n and v are both set and a path exists; only then
                // is the draw wrapped by calling g(path) on the inner canvas.
                if (!layer.n || !layer.v || path == null) {
                    (layer.d as Function1<Any?, Any?>).invoke(scope)
                } else {
                    val draw = layer.d
                    val context = scope.E()
                    val saved = context.s()
                    val canvasHolder = context.o()
                    canvasHolder.n()
                    try {
                        val inner = (context.a as r6.i_2).b as p5.q_2
                        val canvas = inner.o()
                        canvas.g(path)
                        (draw as Function1<Any?, Any?>).invoke(scope)
                    } finally {
                        // The finally block restores the context with the value saved before
                        // drawing, even when the draw throws.
                        te.l_2.m(context, saved)
                    }
                }
                Unit
            }
            27 -> {
                val request = arg as o2.c0_2
                val resolver = captured as o2.j
                val extra = request.e
                // The request is copied with its first field set to null and the rest kept, so the
                // lookup sees the same request whatever that first field held.
                val resolved = resolver.a(
                    o2.c0_2(null, request.b, request.c, request.d, extra)
                )
                resolved.value
            }
            28 -> {
                (captured as oc.h_2).b()
                Unit
            }
            else -> {
                val event = arg as p1.y_2
                val sink = captured as p1.b_2
                // The event goes to the sink first, and then to the optional listener when one is
                // set.
                sink.g(event)
                val listener = sink.i
                if (listener != null) {
                    listener.invoke(event)
                }
                Unit
            }
        }
    }
}
