/*
 * Dispatches one-argument callbacks by kind, each reading up to five captured values: kind 0
 * registers a result launcher, kind 1 draws a text cursor, kind 2 copies field state into a
 * snapshot, kind 3 hands a navigation entry and the entries before it to a handler, and any other
 * kind attaches a popup window. The secondary constructor is the popup form and always sets kind
 * 4.
 */
package ui

import activity.ResultRegistry
import android.os.Bundle
import app.action.ProfileSource
import contract.ResultContract
import drawing.PaintScope
import geometry.Bounds
import geometry.Sizes
import graphics.LineBrush
import input.FieldValue
import input.OffsetTranslator
import input.TransformInfo
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import navigation.EntryHandler
import navigation.StackEntry
import node.NodeAccess
import node.NodeDrawScope
import packing.FloatPacking
import platform.InputController
import platform.LocalValues
import popup.PopupHostView
import popup.PopupOptions
import runtime.MutableValue
import selection.CursorNode
import selection.FieldSnapshot
import selection.SelectionHolder
import snapshots.StateForwarder
import textfield.CursorMetrics
import textfield.FieldState
import units.DirectionMode

class SwitchLambda(
    val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?,
    val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Swaps options and key so that third holds the key and fourth the options, matching how the
     * popup branch reads them.
     */
    constructor(
        host: PopupHostView?,
        onDismiss: (() -> Any?)?,
        options: PopupOptions?,
        key: String?,
        direction: DirectionMode?
    ) : this(host, onDismiss, key, options, direction, 4)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val holder = first as LauncherHolder
                val registry = second as ResultRegistry
                val key = third as String?
                val contract = fourth as ResultContract?
                val state = fifth as MutableValue?
                holder.launcher = registry.register(key, contract, StateForwarder(state, 1))
                return ProfileSource(holder, 4)
            }
            1 -> {
                val scope = arg as NodeDrawScope
                // Content is drawn first so the cursor line paints over it; a zero alpha skips the
                // cursor entirely.
                scope.drawContent()
                val alpha = (first as CursorNode).alpha.currentValue()
                if (alpha != 0.0f) {
                    val mapping = second as OffsetTranslator
                    val selection = (third as FieldValue).selection
                    // The selection start is the high 32 bits of the packed selection, mapped into
                    // transformed text before asking the layout for its cursor rectangle; without
                    // a layout the rectangle is all zeros.
                    val offset = mapping.toTransformed((selection shr 32).toInt())
                    val proxy = (fourth as FieldState).layoutResult()
                    val cursor: Bounds
                    if (proxy != null) {
                        cursor = proxy.value.cursorRect(offset)
                    } else {
                        cursor = Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val thickness = scope.toPx(CursorMetrics.thickness)
                    val left = cursor.left
                    // With thickness 2 and width 100, a cursor left of 99.5 gives centered 100.5,
                    // capped at maxX 99; a left of -3 gives centered -2, which is below x, so x
                    // stays 1.
                    var x = thickness / 2
                    // keep the whole cursor line inside the drawing width
                    var centered = left + x
                    val maxX = Sizes.width(scope.drawTarget.currentSize()) - x
                    if (centered > maxX) {
                        centered = maxX
                    }
                    if (!(centered < x)) {
                        x = centered
                    }
                    val start = FloatPacking.pack(x, cursor.top)
                    val end = FloatPacking.pack(x, cursor.bottom)
                    PaintScope.drawLine(scope, fifth as LineBrush?, start, end, thickness, alpha, 432)
                }
                return Unit
            }
            2 -> {
                // Every snapshot field is overwritten on each call; when the holder's node is null
                // the provided, extra and input controller values are set to null.
                val snapshot = arg as FieldSnapshot
                val value = first as FieldValue?
                val node = (second as SelectionHolder).node
                val transform = third as TransformInfo?
                val layoutCallback = fourth as MultiCaseLambda?
                val valueCallback = fifth as ((Any?) -> Any?)?
                snapshot.fieldValue = value
                snapshot.transform = transform
                snapshot.layoutCallback = layoutCallback
                snapshot.valueCallback = valueCallback
                snapshot.providedValue = if (node != null) node.providedValue else null
                snapshot.extraValue = if (node != null) node.extraValue else null
                snapshot.inputController = if (node != null) NodeAccess.currentValueOf(node, LocalValues.inputController) as InputController? else null
                return Unit
            }
            3 -> {
                val entry = arg as StackEntry
                val position = third as Ref.IntRef
                (first as Ref.BooleanRef).element = true
                val list = second as ArrayList<Any?>
                // With position 0 and the entry at index 2, the handler gets a view of entries 0
                // to 2 and position becomes 3 for the next call; an entry not in the list gets an
                // empty list and leaves position unchanged.
                val indexOf = list.indexOf(entry)
                val sublist: List<Any?>
                if (indexOf != -1) {
                    val start = position.element
                    val end = indexOf + 1
                    sublist = list.subList(start, end)
                    position.element = end
                } else {
                    sublist = emptyList()
                }
                (fourth as EntryHandler).handle(entry.target, fifth as Bundle?, entry, sublist)
                return Unit
            }
            else -> {
                val host = first as PopupHostView
                // The host is added to the window manager before update applies the dismiss
                // callback, options, key and direction.
                host.windowManager.addView(host, host.layoutParams)
                host.update(second as (() -> Any?)?, fourth as PopupOptions?, third as String?, fifth as DirectionMode?)
                return ProfileSource(host, 11)
            }
        }
    }
}
