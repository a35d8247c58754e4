/*
 * A single Function1 that picks one of many small callbacks by kind, and each callback casts the
 * captured first and second values to fixed types. The branches set up navigation options, rebind
 * a lifecycle observer, look up list items, place and draw content and pick a size-transform spec.
 * Others register animations and transitions, handle touch, drag and fling input, drain a closed
 * channel or count window-insets users. If a kind is built with values of the wrong types, the
 * failure is a ClassCastException when invoked, not when constructed.
 */
package app.navigation

import android.os.CancellationSignal
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import animation.AnimationEntry
import animation.AnimationGroup
import animation.AnimationSpec
import animation.AnimationSpecs
import animation.DeferredAnimation
import animation.Segment
import animation.Transition
import animation.TransitionAnimation
import channels.BufferedChannel
import channels.ClosedResult
import content.AnimatedContentScope
import content.AnimatedItemScope
import content.SizeTransform
import content.SizeTransformHolder
import eventloop.Builders
import coroutines.Job
import datastore.UpdateMessage
import destinations.DestinationUtils
import drawing.DrawUtils
import effects.TransitionJob
import foundation.DisposeAction
import foundation.NodeHolder
import foundation.TouchDispatchState
import geometry.IntOffsets
import geometry.Velocities
import gestures.DeltaAccumulator
import gestures.DragDelta
import gestures.DragNode
import gestures.DragStopped
import gestures.GestureHandle
import gestures.Orientation
import gestures.OrientedNode
import gestures.ScrollScopeImpl
import gestures.ScrollingLogic
import graphics.Brush
import graphics.GenericOutline
import graphics.PathImpl
import graphs.GraphUtils
import handlers.CompletionHandler
import holders.ChannelHolder
import input.PointerInputChange
import input.TouchInteropFilter
import insets.InsetsHolder
import interaction.Interaction
import interaction.InteractionSource
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import layout.Placeable
import layout.PlacementScope
import lists.ItemContent
import modifier.ModifierChain
import navhost.DisposableResult
import navhost.HostEntry
import node.ContentDrawScope
import node.LayoutNode
import node.NodeLocals
import offsets.OffsetUtils
import platform.CompositionLocals
import platform.ViewConfiguration
import popup.PopupDisposal
import popup.PopupLayout
import popup.PopupPositionProvider
import preconditions.Preconditions
import runtime.FloatStateHolder
import runtime.StateHolder
import scopes.ContextScope
import sliders.SliderDragHandler
import sliders.SliderScope
import tracking.VelocityTracking
import units.IntOffsetUtils
import units.IntSize
import units.VelocityUtils
import velocity.VelocityTracker
import viewcompat.ViewInsets
import viewcompat.ViewInsetsCompat

/**
 * Function object whose behaviour is selected by [kind]; [first] and [second] are the captured values.
 */
class SwitchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) :
    Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds a kind 3 instance, storing owner as first and controller as second to match that
     * branch's casts; note the parameter order is the reverse of the stored order.
     */
    constructor(controller: NavController, owner: LifecycleOwner) : this(
        3,
        owner,
        controller
    )

    /**
     * Side-effect branches return Unit, registering branches return a disposal object, and the
     * rest return a computed value; branches such as 3, 4 and 8 through 13 never read arg.
     */
    override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val options = arg as NavOptionsBuilder
                val connector = second as NavController
                // Enter and exit animations are zeroed first, so they stay zero even when the
                // early return below is taken.
                val window = options.anim
                window.enter = 0
                window.exit = 0
                val graph = first as NavDestination
                // Only a graph destination gets popUpTo and state saving; a plain destination ends
                // up with just the zeroed animations.
                if (graph is NavGraph) {
                    // If the current destination's parent appears anywhere in this graph's
                    // hierarchy, the method returns early without setting popUpTo or saveState.
                    for (dest in DestinationUtils.hierarchy(graph)) {
                        if (dest == connector.currentDestination()?.parent) {
                            return Unit
                        }
                    }
                    // Pops up to the start destination found from the controller's root graph.
                    options.popUpToId = GraphUtils.findStartDestination(connector.graph()).id
                    // saveState is set on a temporary PopUpToBuilder and only its value is copied
                    // to the options; the builder is then discarded.
                    val clearOptions = PopUpToBuilder()
                    clearOptions.saveState = true
                    options.saveState = clearOptions.saveState
                }
                return Unit
            }
            1 -> {
                // Maps an index to the item at that position in the captured list and passes it to
                // the item content; an out-of-range index throws IndexOutOfBoundsException. Kinds
                // 2 and 5 do the same.
                val index = (arg as Number).toInt()
                return (first as ItemContent).invoke((second as List<*>)[index])
            }
            2 -> {
                val index = (arg as Number).toInt()
                return (first as ItemContent).invoke((second as List<*>)[index])
            }
            3 -> {
                val enc = first as LifecycleOwner
                val remote = second as NavController
                val mId = remote.lifecycleObserver
                // The observer moves only when the owner changes: it is removed from the previous
                // owner's lifecycle (skipped if there is none), then the new owner is stored and
                // the observer added, so it is not left on the old owner.
                if (enc != remote.lifecycleOwner) {
                    remote.lifecycleOwner?.lifecycle?.removeObserver(mId)
                    remote.lifecycleOwner = enc
                    enc.lifecycle.addObserver(mId)
                }
                return DisposableResult(0)
            }
            4 -> {
                val state = first as StateHolder
                val requestId = second as HostEntry
                // Nothing is registered here; the captured state and entry are only handed to the
                // returned DisposeAction.
                return DisposeAction(5, state, requestId)
            }
            5 -> {
                val index = (arg as Number).toInt()
                return (first as ItemContent).invoke((second as List<*>)[index])
            }
            6 -> {
                val scope = arg as PlacementScope
                val placeable = first as Placeable
                val zIndex = (second as AnimatedItemScope).zIndexState.floatValue()
                // The placeable is placed at a zero origin plus its apparent offset, using the
                // z-index read from the item scope's state at placement time.
                val origin = IntOffsets.create(0, 0)
                PlacementScope.attach(scope, placeable)
                placeable.placeAt(IntOffsetUtils.plus(origin, placeable.apparentOffset), zIndex, null)
                return Unit
            }
            7 -> {
                val state = arg as Segment
                val offset = first as AnimatedContentScope
                // Looks up the recorded sizes for the segment's initial and target states; a state
                // with no recorded size is passed on as packed value 0.
                val top = offset.targetSizeMap.get(state.initialState()) as StateHolder?
                val topBound = if (top != null) (top.value as IntSize).packedValue else 0L
                val bottom = offset.targetSizeMap.get(state.targetState()) as StateHolder?
                var bottomBound = 0L
                if (bottom != null) {
                    bottomBound = (bottom.value as IntSize).packedValue
                }
                // A spec from the size transform's factory, given the initial and target sizes, is
                // used when a transform is set and the factory returns non-null; in every other
                // case the fallback spring below is returned.
                val limit = (second as SizeTransformHolder).sizeTransform.value as SizeTransform?
                if (limit != null) {
                    val boundDelta = limit.sizeAnimationSpec.invoke(IntSize(topBound), IntSize(bottomBound)) as AnimationSpec?
                    if (boundDelta != null) {
                        return boundDelta
                    }
                }
                return AnimationSpecs.spring(7, null)
            }
            8 -> {
                val metricsState = first as AnimationGroup
                val key = second as AnimationEntry
                // The entry is added to the group's list and the group is marked running before
                // the DisposeAction is built with the same group and entry.
                metricsState.animations.add(key)
                metricsState.running.value = true
                return DisposeAction(6, metricsState, key)
            }
            9 -> {
                val scope = first as ContextScope
                val outerState = second as Transition
                // Launches a TransitionJob for the outer transition in the captured scope.
                Builders.launch(scope, null, TransitionJob(outerState, null), 1)
                return DisposableResult(1)
            }
            10 -> {
                val parent = first as Transition
                val child = second as Transition
                // The child is added to the parent's transitions before the DisposeAction is built
                // with the same pair.
                parent.transitions.add(child)
                return DisposeAction(7, parent, child)
            }
            11 -> {
                val transition = first as Transition
                val positioner = second as DeferredAnimation
                // Unlike kinds 10 and 12, nothing is added to the transition here; only the pair
                // is captured in the DisposeAction.
                return DisposeAction(8, transition, positioner)
            }
            12 -> {
                val transition = first as Transition
                val animation = second as TransitionAnimation
                transition.animations.add(animation)
                return DisposeAction(9, transition, animation)
            }
            13 -> {
                val signal = first as CancellationSignal
                val job = second as Job
                // The platform cancellation signal is cancelled first, then the job with no cause.
                signal.cancel()
                job.cancel(null)
                return Unit
            }
            14 -> {
                val drawResult = arg as ContentDrawScope
                // Content is drawn first, so the outline's path is painted over it with the brush.
                drawResult.drawContent()
                DrawUtils.drawPath(
                    drawResult,
                    (first as GenericOutline).path,
                    second as Brush,
                    0f,
                    null,
                    60
                )
                return Unit
            }
            15 -> {
                val drawScope = arg as ContentDrawScope
                // Same as kind 14, except the path is captured directly rather than taken from an
                // outline.
                drawScope.drawContent()
                DrawUtils.drawPath(
                    drawScope,
                    first as PathImpl,
                    second as Brush,
                    0f,
                    null,
                    60
                )
                return Unit
            }
            16 -> {
                val manager = first as InteractionSource
                val entry = second as Interaction
                // The result of tryEmit is ignored.
                manager.tryEmit(entry)
                return Unit
            }
            17 -> {
                // On a down event, the dispatch state becomes 2 if the listener consumed it and 3
                // if not; every other action goes to the listener with the state unchanged.
                val event = arg as MotionEvent
                val listener = second as TouchInteropFilter
                // 0 is MotionEvent.ACTION_DOWN
                if (event.actionMasked == 0) {
                    (first as TouchDispatchState).state =
                        if (!(listener.onTouchEvent.invoke(event) as Boolean)) 3 else 2
                } else {
                    listener.onTouchEvent.invoke(event)
                }
                return Unit
            }
            18 -> {
                (first as NodeHolder).node.remove(second as GestureHandle)
                return Unit
            }
            19 -> {
                val event = arg as PointerInputChange
                val tracker = first as VelocityTracker
                val yTracker = tracker.yTracker
                val xTracker = tracker.xTracker
                // The change is added to the tracker before velocity is computed, so the last
                // pointer position counts toward the fling velocity.
                VelocityTracking.addPointerInputChange(tracker, event)
                val node = second as DragNode
                val factor = (NodeLocals.currentValueOf(
                    node,
                    CompositionLocals.viewConfiguration
                ) as ViewConfiguration).maximumFlingVelocity()
                val maxVel = Velocities.create(factor, factor)
                // Both axes are capped by the view configuration's maximum fling velocity; a zero,
                // negative or NaN maximum fails the check, because NaN > 0 is false, and throws an
                // illegal-state error.
                if (!(VelocityUtils.x(maxVel) > 0.0f) || !(VelocityUtils.y(maxVel) > 0.0f)) {
                    Preconditions.throwIllegalState(
                        "maximumVelocity should be a positive value. You specified=" + VelocityUtils.format(
                            maxVel
                        )
                    )
                }
                // Each axis computes its velocity limited by its own maximum.
                val velocity = Velocities.create(
                    xTracker.calculateVelocity(VelocityUtils.x(maxVel)),
                    yTracker.calculateVelocity(VelocityUtils.y(maxVel))
                )
                // Both axis trackers and the last event time are reset after the velocity is read,
                // so the next gesture starts with empty history.
                xTracker.samples.fill(null)
                xTracker.index = 0
                yTracker.samples.fill(null)
                yTracker.index = 0
                tracker.lastEventTime = 0L
                val cfg = node.dragEvents
                // The stop event is sent only if the node has a drag-events channel, and NaN
                // components become 0, e.g. (NaN, 120) is sent as (0, 120); the trySend result is
                // ignored.
                if (cfg != null) {
                    val x = VelocityUtils.x(velocity)
                    val xPos = if (x.isNaN()) 0.0f else x
                    val y = VelocityUtils.y(velocity)
                    val yPos = if (!y.isNaN()) y else 0.0f
                    cfg.trySend(DragStopped(Velocities.create(xPos, yPos)))
                }
                return Unit
            }
            20 -> {
                val drag = arg as DragDelta
                val handler = first as SliderDragHandler
                val dragScrollEvent = second as OrientedNode
                // The delta is scaled by 1.0 and the component along the node's orientation is
                // used, e.g. delta (3, 8) gives 8 when vertical and 3 otherwise.
                val offsets = OffsetUtils.times(1.0f, drag.delta)
                val delta = if (dragScrollEvent.orientation == Orientation.Vertical) {
                    OffsetUtils.y(offsets)
                } else {
                    OffsetUtils.x(offsets)
                }
                val model = handler.model
                val scope = model.scope as SliderScope
                // The model turns the delta into a new value, which is stored, and the pending
                // delta state is reset to 0.
                val newValue = model.adjust(delta)
                val state = scope.model
                (state.valueState as FloatStateHolder).set(newValue)
                (state.deltaState as FloatStateHolder).set(0.0f)
                return Unit
            }
            21 -> {
                val drag = arg as DragDelta
                val scrollScope = first as ScrollScopeImpl
                val dragLogic = second as ScrollingLogic
                val delta = drag.delta
                // The offset passed on is built from the drag delta by copy, with a different mask
                // chosen by the logic's orientation.
                val offset = if (dragLogic.orientation == Orientation.Horizontal) {
                    OffsetUtils.copy(delta, 0f, 1)
                } else {
                    OffsetUtils.copy(delta, 0f, 2)
                }
                val logic = scrollScope.logic
                // source is set to 1 before either path, so the overscroll call and the direct
                // scroll both see it.
                logic.source = 1
                val overscroll = logic.overscrollEffect
                // Overscroll wraps the scroll only when an effect exists and the state can scroll
                // at least one way; otherwise scrollBy is called directly.
                if (overscroll != null && (logic.scrollableState.canScrollForward() || logic.scrollableState.canScrollBackward())) {
                    overscroll.applyToScroll(offset, logic.source, logic.performScroll)
                } else {
                    ScrollingLogic.scrollBy(logic, logic.scrollScope, offset, 1)
                }
                return Unit
            }
            22 -> {
                (arg as Number).toLong()
                val sliderState = first as DeltaAccumulator
                // The total is read and reset to 0 before the callback runs, so anything added
                // during the callback starts a new sum; e.g. accumulations of 2.5 and 1.0 are
                // delivered once as 3.5.
                val total = sliderState.accumulated
                sliderState.accumulated = 0.0f
                (second as Function1<Any?, Any?>).invoke(total)
                return Unit
            }
            23 -> {
                val cause = arg as Throwable?
                (first as CompletionHandler).invoke(cause)
                val channel = (second as ChannelHolder).channel as BufferedChannel
                channel.close(cause, false)
                // Each pending UpdateMessage's ack is completed exceptionally, with the cause or,
                // when the cause is null, a CancellationException.
                do {
                    var message = channel.tryReceive()
                    // A ClosedResult is turned into null, so it ends the loop instead of being
                    // cast; the loop also stops at the first empty receive.
                    if (message is ClosedResult) {
                        message = null
                    }
                    val handled = if (message != null) {
                        (message as UpdateMessage).ack.completeExceptionally(
                            cause ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        )
                        Unit
                    } else {
                        null
                    }
                } while (handled != null)
                return Unit
            }
            24 -> {
                val holder = first as InsetsHolder
                val view = second as View
                val listener = holder.insetsListener
                // Only when the count is 0 are the insets listener, attach-state listener and
                // animation callback installed on the view; later calls only raise the count.
                if (holder.accessCount == 0) {
                    ViewInsets.setOnApplyWindowInsetsListener(view, listener)
                    // Insets are requested immediately only when the view is already attached to a
                    // window.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    ViewInsetsCompat.setWindowInsetsAnimationCallback(view, listener)
                }
                // The count goes up on every call, including the first, and the returned
                // DisposeAction gets the same holder and view.
                holder.accessCount++
                return DisposeAction(10, holder, view)
            }
            25 -> {
                // The incoming chain is combined with the captured chain via then, incoming first,
                // and the result is applied to the layout node.
                val chain = arg as ModifierChain
                (first as LayoutNode).applyModifier(chain.then(second as ModifierChain))
                return Unit
            }
            else -> {
                val popup = first as PopupLayout
                // The provider is set before updatePosition is called, so the position update runs
                // after the provider change; a new PopupDisposal is returned.
                popup.setPositionProvider(second as PopupPositionProvider)
                popup.updatePosition()
                return PopupDisposal()
            }
        }
    }
}
