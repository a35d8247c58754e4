/*
 * Runs one of many unrelated one-argument callbacks, chosen by kind, each reading up to three
 * captured values whose types depend on that kind. Branches cover back-callback registration,
 * text-field value syncing and selection drawing, edit application, drag-and-drop and focus
 * searches, panel settling, anchored, offset and padded placement, navigation entries, layer and
 * transition setup, drag coercion, scroll consumption checks, embedded view drawing, list
 * placement and saveable registry entries. The constructors only store values and every cast
 * happens in invoke, so a value of the wrong type for its kind fails only when the lambda is
 * called.
 */
package ui

import activity.BackDispatcher
import anchors.AnchoredNode
import android.graphics.Canvas
import android.view.DragEvent
import android.view.View
import androidx.compose.ui.focus.b_2
import androidx.lifecycle.u_2
import app.action.ProfileSource
import coroutines.Launchers
import coroutines.Task
import draganddrop.DropTargetNode
import drawing.FillMode
import drawing.PaintScope
import editing.EditBuffer
import editing.RectFactory
import errors.UnmatchedBranchException
import events.EventHolder
import focus.FocusNode
import gesture.DragController
import gesture.DragSession
import gesture.DragSupport
import gesture.ValueHolder
import graphics.ColorValue
import graphics.DrawCanvas
import graphics.LayerOrigin
import graphics.LayerProperties
import graphics.NativeCanvases
import graphics.ShadowSpec
import hittest.HitTests
import input.FieldValue
import input.InputSession
import input.OffsetTranslator
import interop.ViewFactoryHost
import interop.ViewHolderBase
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import layout.MeasureContext
import layout.PlacedContent
import layout.PlacingScope
import lists.ListItem
import modifiers.OffsetSpec
import modifiers.PaddingSpec
import motion.SettleStep
import navhost.DisposeHandle
import navhost.HostNavigator
import navigation.StackEntry
import node.NodeAccess
import node.TreeNode
import node.VisitAction
import node.VisitableNode
import numbers.NumberOps
import packing.FloatPacking
import platform.DragDropManager
import platform.HostComposeView
import runtime.DerivedValue
import runtime.MutableValue
import runtime.ValueSource
import saveable.RegistryEntry
import saveable.SaveableHolder
import scopes.TaskScope
import scroll.Axis
import scroll.ScrollAnimator
import scroll.ScrollContext
import scroll.ScrollLogic
import snapshots.ObservableList
import style.Decoration
import style.NoForeground
import surface.CompletionCallback
import surface.PanelState
import text.ParagraphEntry
import text.ParagraphSet
import text.Range
import textfield.FieldState
import transition.TransitionPhase
import transition.TransitionSource
import transition.TransitionSpec
import units.ScreenDensity

class MultiCaseLambda : Lambda<Any?>, (Any?) -> Any? {
    /**
     * Selects the branch in invoke; any value outside 0 to 18 takes the saveable-registry branch.
     */
    val kind: Int

    /**
     * Captured values, read and cast per branch; the same field can hold a dispatcher, a state
     * object or a ref depending on kind.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(target: FocusNode?, owner: b_2?, onFound: ((Any?) -> Any?)?) : super(1) {
        // Fixed to the focus-search branch, which compares against target, checks owner and
        // forwards other nodes to onFound.
        this.kind = 6
        this.first = target
        this.second = owner
        this.third = onFound
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : super(1) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(
        fourth: ArrayList<*>?,
        unit: ListItem?,
        isSmartphone: Boolean,
        current: MutableValue?,
    ) : super(1) {
        // Fixed to the list-placement branch, with the item list first, the item placed last
        // second and a state read for observation third.
        this.kind = 18

        this.first = fourth
        this.second = unit

        this.third = current
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Registers the callback with the dispatcher for the given owner and returns a
            // ProfileSource wrapping it; kind 1 does the same for the secondary callback type with
            // a different ProfileSource tag.
            0 -> {
                val dispatcher = first as BackDispatcher
                val owner = second as u_2?
                val callback = third as BackCallback?
                dispatcher.addCallback(owner, callback)
                return ProfileSource(callback, 5)
            }
            1 -> {
                val dispatcher = first as BackDispatcher
                val owner = second as u_2?
                val callback = third as SecondaryBackCallback?
                dispatcher.addCallback(owner, callback)
                return ProfileSource(callback, 6)
            }
            // The new value is stored first, then its text is compared with the last seen text,
            // and the callback in first fires only when the text changed. For example, last text
            // "ab" and a new value "ab" with a moved cursor updates the stored value without a
            // callback.
            2 -> {
                val value = arg as FieldValue
                (second as MutableValue).value = value
                val lastText = third as MutableValue
                val unchanged = (lastText.value as String?) == value.text.text
                val text = value.text
                // lastText is written even when unchanged, so it always equals the latest text for
                // the next comparison.
                lastText.value = text.text
                if (!unchanged) {
                    (first as (Any?) -> Any?).invoke(text.text)
                }
                return Unit
            }
            // Draws the range highlight and then the text itself; nothing is drawn until the field
            // state has a layout result.
            3 -> {
                val drawScope = arg as PaintScope
                val state = first as FieldState
                val proxy = state.layoutResult()
                if (proxy != null) {
                    val selection = (second as FieldValue).selection
                    val mapping = third as OffsetTranslator
                    val canvas = drawScope.context().canvas()
                    val highlight = (state.highlightRange.value as Range).packedValue
                    val preview = (state.previewRange.value as Range).packedValue
                    val layout = proxy.value
                    val input = layout.input
                    val paragraphs = layout.paragraphs
                    val paint = state.highlightPaint
                    val highlightColor = state.highlightColor
                    // Only one range is highlighted, in priority order: the highlight range, then
                    // the preview range, then the field selection, skipping collapsed ones.
                    // Offsets are mapped into transformed text before building the path, and a
                    // span that maps to equal ends draws nothing.
                    if (!Range.collapsed(highlight)) {
                        paint.setColor(highlightColor)
                        val start = mapping.toTransformed(Range.min(highlight))
                        val end = mapping.toTransformed(Range.max(highlight))
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    } else if (!Range.collapsed(preview)) {
                        // The preview uses the text style's color at one fifth of its alpha, so a
                        // fully opaque color of alpha 1.0 becomes 0.2; when the style color equals
                        // 16 the unspecified color is used as the base instead.
                        val textColor = input.style.color()
                        var boxed: ColorValue? = ColorValue(textColor)
                        if (textColor == 16L) {
                            boxed = null
                        }
                        val baseColor: Long
                        if (boxed != null) {
                            baseColor = boxed.value
                        } else {
                            baseColor = ColorValue.UNSPECIFIED
                        }
                        paint.setColor(ColorValue.withAlpha(ColorValue.alphaOf(baseColor) * 0.2f, baseColor))
                        val start = mapping.toTransformed(Range.min(preview))
                        val end = mapping.toTransformed(Range.max(preview))
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    } else if (!Range.collapsed(selection)) {
                        paint.setColor(highlightColor)
                        val start = mapping.toTransformed(Range.min(selection))
                        val end = mapping.toTransformed(Range.max(selection))
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    }
                    // size packs width in the high 32 bits and height in the low 32 bits; a 300 by
                    // 40 layout holds (300 shl 32) or 40.
                    val size = layout.size
                    val width = (size shr 32).toInt().toFloat()
                    val paragraphsWidth = paragraphs.width
                    // clip to the layout bounds when the text does not fit and overflow is not 3
                    val clip = (width < paragraphsWidth || paragraphs.exceededLines || (size and 0xffffffffL).toInt() < paragraphs.height) &&
                        input.overflow != 3
                    // When clipping, the canvas is saved before clipRect and restored in the
                    // finally block, so save and restore stay balanced even if painting throws.
                    if (clip) {
                        val bounds = RectFactory.fromOffsetAndSize(0L, NumberOps.packInts((size shr 32).toInt(), (size and 0xffffffffL).toInt()))
                        canvas.save()
                        DrawCanvas.clipRect(canvas, bounds)
                    }
                    // Missing decoration, shadow and draw mode fall back to their NONE or shared
                    // default instances before painting.
                    val spanAttributes = input.style.spanAttributes
                    val decoration = spanAttributes.decoration
                    val foreground = spanAttributes.foreground
                    val resolvedDecoration = decoration ?: Decoration.NONE
                    val shadow = spanAttributes.shadow
                    val resolvedShadow = shadow ?: ShadowSpec.NONE
                    val drawMode = spanAttributes.drawMode
                    val resolvedMode = drawMode ?: FillMode.instance
                    try {
                        val brush = foreground.brush()
                        val unspecified = NoForeground.instance
                        // A brush foreground paints all paragraphs in one call, using the
                        // foreground alpha or 1 for the unspecified foreground; otherwise each
                        // paragraph is painted with a solid color.
                        if (brush != null) {
                            ParagraphSet.paint(
                                paragraphs, canvas, brush,
                                if (foreground !== unspecified) foreground.alpha() else 1.0f,
                                resolvedShadow, resolvedDecoration, resolvedMode
                            )
                        } else {
                            val color = if (foreground !== unspecified) foreground.color() else ColorValue.UNSPECIFIED
                            canvas.save()
                            val entries = paragraphs.entries
                            val count = entries.size
                            // Each paragraph is painted at the current origin and the canvas then
                            // moves down by its height, stacking paragraphs vertically; the
                            // surrounding save and restore undo these translations.
                            for (index in 0 until count) {
                                val entry = entries[index] as ParagraphEntry
                                entry.paragraph.paint(canvas, color, resolvedShadow, resolvedDecoration, resolvedMode)
                                canvas.translate(0.0f, entry.paragraph.height())
                            }
                            canvas.restore()
                        }
                    } finally {
                        if (clip) {
                            canvas.restore()
                        }
                    }
                }
                return Unit
            }
            // Applies the edit list to the buffer to get the new value, pushes it to the input
            // session held in the ref when one is set, then reports it to the callback; a null
            // session only skips the session update.
            4 -> {
                val list = arg as List<*>
                val buffer = first as EditBuffer
                val callback = second as (Any?) -> Any?
                val session = (third as Ref.ObjectRef<*>).element as InputSession?
                val value = buffer.apply(list)
                if (session != null) {
                    session.updateState(null, value)
                }
                callback.invoke(value)
                return Unit
            }
            // Used while visiting nodes: a drop target the manager is interested in, whose area
            // contains the drag event's point, is stored in the ref in first and stops the
            // traversal, while every other node lets it continue. The manager is reached through
            // the owner of the node in second.
            5 -> {
                val node = arg as VisitableNode
                val target = node as DropTargetNode
                val manager = (NodeAccess.requireOwner(second as DropTargetNode?) as HostComposeView).dragAndDropManager as DragDropManager
                if (manager.interestedNodes.contains(target)) {
                    val event = (third as EventHolder).event as DragEvent
                    if (HitTests.containsPoint(target, FloatPacking.pack(event.x, event.y))) {
                        (first as Ref.ObjectRef<Any?>).element = node
                        return VisitAction.CancelTraversal
                    }
                }
                return VisitAction.ContinueTraversal
            }
            // Filter for a focus search: reaching the node in first yields false, reaching the f
            // field of second throws, and any other node gets the Boolean result of the callback
            // in third.
            6 -> {
                val node = arg as FocusNode?
                val result: Boolean
                if (node == first as FocusNode?) {
                    result = false
                } else {
                    if (node == (second as b_2).f) {
                        throw IllegalStateException("Focus search landed at the root.")
                    }
                    result = (third as (Any?) -> Any?).invoke(node) as Boolean
                }
                return result
            }
            // Launches a SettleStep for the panel state with the given amount in the captured
            // scope, and attaches a CompletionCallback carrying the state and the callback in
            // third to the returned task.
            7 -> {
                val amount = (arg as Number).toFloat()
                val state = second as PanelState?
                Launchers.launch(first as TaskScope?, null, SettleStep(state, amount, null), 3)
                    .invokeOnCompletion(CompletionCallback(state, third as (() -> Any?)?, 1))
                return Unit
            }
            // During lookahead the node is placed at the anchor position of its target value,
            // otherwise at its current offset.
            8 -> {
                val scope = arg as PlacingScope
                val node = second as AnchoredNode
                val offset: Float
                if ((first as MeasureContext).isLookingAhead()) {
                    offset = node.state.anchors().positionOf((node.state.targetValue as DerivedValue).value)
                } else {
                    offset = node.state.currentOffset()
                }
                // The offset goes on x for a horizontal axis and on y for a vertical one; an
                // offset of 12.4 on a vertical node places at x 0 and y equal to roundToInt of
                // 12.4.
                val orientation = node.orientation
                val x = if (orientation == Axis.Horizontal) offset else 0.0f
                val y = if (orientation != Axis.Vertical) 0.0f else offset
                PlacingScope.place(scope, third as PlacedContent?, NumberOps.roundToInt(x), NumberOps.roundToInt(y))
                return Unit
            }
            // Adds the stack entry to the observable list and returns a DisposeHandle holding the
            // navigator, entry and list.
            9 -> {
                val entries = first as ObservableList
                val entry = second as StackEntry?
                entries.add(entry)
                val navigator = third as HostNavigator?
                return DisposeHandle(navigator, entry, entries, 0)
            }
            // Builds a DisposeHandle from the list, the value in second and the transition source
            // without changing any state.
            10 -> {
                val entries = first as ObservableList?
                val source = third as TransitionSource?
                return DisposeHandle(entries, second, source)
            }
            // Sets the layer alpha from first and both scale axes from second, each read as a
            // Float, using 1 when that source is null; the origin comes from third or falls back
            // to LayerOrigin.DEFAULT.
            11 -> {
                val layer = arg as LayerProperties
                val scale = second as ValueSource?
                val alpha = first as ValueSource?
                layer.setAlpha(if (alpha != null) (alpha.value as Number).toFloat() else 1.0f)
                layer.setScaleX(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                layer.setScaleY(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                val origin = third as ValueSource?
                layer.setOrigin(if (origin != null) (origin.value as LayerOrigin).packed else LayerOrigin.DEFAULT)
                return Unit
            }
            // Maps a transition phase to a layer origin: only ordinal 1 uses the origin in first,
            // ordinals 0 and 2 end with LayerOrigin.DEFAULT, and any other ordinal throws
            // UnmatchedBranchException. A null origin at ordinal 1 also gives DEFAULT.
            12 -> {
                val phase = arg as TransitionPhase
                val spec = third as TransitionSpec
                val ordinal = phase.ordinal
                var origin: LayerOrigin? = null
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw UnmatchedBranchException()
                        }
                        spec.target
                    } else {
                        origin = first as LayerOrigin?
                    }
                } else {
                    spec.target
                }
                val packed = if (origin != null) origin.packed else LayerOrigin.DEFAULT
                return LayerOrigin(packed)
            }
            // After syncing the session with the controller state, the current value is coerced.
            // When coercion changes it, the coerced value goes to the controller state and the
            // holder, the session is deactivated, its onUpdate runs and the ref in third records
            // that a correction happened.
            13 -> {
                val session = arg as DragSession
                val controller = first as DragController
                DragSupport.sync(session, controller.state)
                val current = session.currentValue
                val coerced = DragController.coerce(controller, current.value)
                if (coerced != current.value) {
                    controller.state.current.value = coerced
                    (second as ValueHolder).stored.value = coerced
                    session.active.value = false
                    (session.onUpdate as () -> Any?).invoke()
                    (third as Ref.BooleanRef).element = true
                }
                return Unit
            }
            // Scrolls by delta through the inner scroll logic and cancels the task in second when
            // less than the full amount was consumed. The sign flips the delta for a non-positive
            // animator and is applied again to the consumed value, so both point the same way. A
            // delta of 10 with 4 consumed cancels with a message reading 4.0 < 10.0.
            14 -> {
                val delta = (arg as Number).toFloat()
                val animator = first as ScrollAnimator
                val sign: Float
                if (animator.positive) {
                    sign = 1.0f
                } else {
                    sign = -1.0f
                }
                val scaled = sign * delta
                val logic = animator.logic
                val context = third as ScrollContext
                val offset = logic.reverseIfNeeded(logic.toOffset(scaled))
                val inner = context.logic
                // The offset passes through reverseIfNeeded both before dispatch and after it, so
                // any reversal is undone before the consumed offset is converted back to a float.
                val consumed = logic.offsetToFloat(logic.reverseIfNeeded(ScrollLogic.dispatch(inner, inner.scrollScope, offset, 1))) * sign
                // Absolute values are compared, so a negative delta is checked by its magnitude.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val job = second as Task
                    val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    val cancellation = CancellationException(message)
                    cancellation.initCause(null)
                    job.cancel(cancellation)
                }
                return Unit
            }
            // Places the content at the spec's offsets converted to whole pixels by the density,
            // through placeRelative when the spec is relative and through place otherwise.
            15 -> {
                val placeable = second as PlacedContent?
                val scope = arg as PlacingScope
                val density: ScreenDensity = third as MeasureContext
                val spec = first as OffsetSpec
                if (spec.relative) {
                    PlacingScope.placeRelative(scope, placeable, density.roundToPx(spec.offsetX), density.roundToPx(spec.offsetY))
                } else {
                    PlacingScope.place(scope, placeable, density.roundToPx(spec.offsetX), density.roundToPx(spec.offsetY))
                }
                return Unit
            }
            // Places content at the padding's start for the current layout direction and at its
            // top, both rounded to pixels; end and bottom padding play no part here.
            16 -> {
                val scope = arg as PlacingScope
                val placeable = first as PlacedContent?
                val measure = second as MeasureContext
                val padding = third as PaddingSpec
                PlacingScope.place(
                    scope, placeable,
                    measure.roundToPx(padding.values.start(measure.layoutDirection)),
                    measure.roundToPx(padding.values.top())
                )
                return Unit
            }
            // Draws the embedded view onto the compose canvas unless its visibility equals 8;
            // isDrawing is set only for the length of this block, and the draw happens only when
            // the layout node's owner is a HostComposeView.
            17 -> {
                val drawScope = arg as PaintScope
                val holder: ViewHolderBase = first as ViewFactoryHost
                val layoutNode = second as TreeNode
                val view: View = third as ViewFactoryHost
                val canvas = drawScope.context().canvas()
                if (holder.view.visibility != 8) {
                    holder.isDrawing = true
                    val owner = layoutNode.owner
                    val host: HostComposeView?
                    if (owner is HostComposeView) {
                        host = owner
                    } else {
                        host = null
                    }
                    if (host != null) {
                        // The compose canvas is unwrapped into the platform Canvas that View.draw
                        // needs.
                        val nativeCanvas: Canvas = NativeCanvases.unwrap(canvas)
                        host.`getAndroidViewsHandler$ui_release`()
                        view.draw(nativeCanvas)
                    }
                    holder.isDrawing = false
                }
                return Unit
            }
            // Places every item except the selected one in list order, then places the selected
            // one last; a selected item missing from the list is still placed, and a null
            // selection places only the list.
            18 -> {
                val scope = arg as PlacingScope
                val items = first as ArrayList<*>
                val selected = second as ListItem?
                val size = items.size
                for (i in 0 until size) {
                    val item = items[i] as ListItem
                    if (item !== selected) {
                        item.place(scope)
                    }
                }
                if (selected != null) {
                    selected.place(scope)
                }
                // read so that changes of this state are observed
                (third as MutableValue).value
                return Unit
            }
            else -> {
                // Registers a saveable entry under a key: a key already present throws
                // IllegalArgumentException, otherwise any restored value for the key is dropped
                // and the entry is stored. The returned DisposeHandle holds the entry, holder and
                // key.
                val entry = third as RegistryEntry?
                val holder = first as SaveableHolder
                val registries = holder.registries
                val key = second
                if (registries.containsKey(key)) {
                    val message = "Key $key was used multiple times "
                    throw IllegalArgumentException(message)
                }
                holder.restored.remove(key)
                registries.put(key, entry)
                return DisposeHandle(entry, holder, key, 2)
            }
        }
    }
}
