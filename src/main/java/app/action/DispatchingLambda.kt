/*
 * Packs many unrelated zero-argument actions into one callable: the constructor stores a target
 * object and an integer kind, and invoke switches on the kind, casts the target to the type that
 * branch expects and runs that branch's action. Branches range from draining queued change
 * notifications and re-placing layout children to checking a Preferences file path, collecting
 * classpath directory and jar roots, and toggling or resetting UI state. Apart from the shared
 * layer scope used by one branch, a call depends only on target and kind, and a target of the
 * wrong type for its kind fails with a ClassCastException.
 */
package app.action

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.i1_2
import androidx.lifecycle.w0_2
import archive.ClasspathStorage
import archive.DirectoryRecord
import archive.ZipReader
import back.BackCallback
import app.core.SharedHelper
import editing.EditorHost
import feedback.DismissRequest
import feedback.DismissResult
import gestures.Axis
import graphics.LayerScope
import input.ConnectionFactory
import input.ImeLookup
import interaction.InteractionHolder
import interaction.NoInteraction
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.Enumeration
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import menu.MenuNode
import menu.MenuState
import navigation.NavigationBackCallback
import nodes.MeasurePass
import nodes.NodeDelegate
import nodes.NodeInvalidation
import nodes.SettingsStore
import nodes.TreeNode
import observation.ChangeObserver
import observation.ObservedScope
import paths.PathUtils
import platform.CallbackHolder
import platform.ScopeHolder
import pointer.ClickTracker
import saveable.StateRegistry
import selection.SelectionNode
import settings.OffsetState
import settings.VpnSettingsViewModel
import slots.Slot
import storage.Buffers
import storage.ZipArchive
import streams.Stream
import tasks.TaskUtils
import toggle.ToggleNode
import units.Metrics
import app.ui.util.AppUiUtils

/**
 * kind picks the branch in invoke and target is cast per branch, so the two must be paired
 * consistently when constructing or invoke throws.
 */
class DispatchingLambda constructor(val target: Any?, val kind: Int) :
    Lambda<Any?>(0),
    () -> Any? {

    /**
     * Wraps a lambda as kind 10, whose branch invokes it to obtain the File to check.
     */
    constructor(target: () -> Any?) : this(target as Lambda<*>, 10)

    override fun invoke(): Any? {
        // Kinds 0 through 28 have their own branches; any other value, including negatives, falls
        // to the final branch that builds an input connection from an EditorHost.
        return when (kind) {
            0 -> {
                val registry = target as StateRegistry
                ProfileState(registry, emptyMap())
            }
            1 -> {
                val observer = target as ChangeObserver
                do {
                    // The scopes lock is held for the whole pass, and the sending flag keeps a
                    // re-entrant call from starting a second pass over the same scopes; such a
                    // call goes straight to the drain check.
                    synchronized(observer.scopes) {
                        if (!observer.sending) {
                            observer.sending = true
                            try {
                                val scopes = observer.scopes
                                val count = scopes.count
                                if (count > 0) {
                                    val items = scopes.items
                                    var index = 0
                                    outer@ while (true) {
                                        val scope = items[index] as ObservedScope
                                        val changes = scope.changes
                                        val onChanged = scope.onChanged
                                        val elements = changes.elements
                                        val metadata = changes.metadata
                                        val length = metadata.size
                                        // Groups are walked up to length minus 2, so with fewer
                                        // than two metadata words nothing is scanned. Example:
                                        // length 3 gives lastGroup 1, so groups 0 and 1 are read.
                                        val lastGroup = length - 2
                                        if (lastGroup >= 0) {
                                            var group = 0
                                            while (true) {
                                                var word = metadata[group]
                                                // Each metadata word covers eight slots; a byte below 0x80 marks an occupied slot.
                                                if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                                    // Evaluates to 8 for every group before lastGroup
                                                    // and to 7 for lastGroup itself, since (group -
                                                    // lastGroup).inv() is negative only when the
                                                    // difference is zero.
                                                    val slots = 8 - (((group - lastGroup).inv()) ushr 31)
                                                    for (slot in 0 until slots) {
                                                        if ((word and 0xffL) < 128L) {
                                                            // Slot index in the elements array. Example: group
                                                            // 2, slot 3 gives position 19.
                                                            val position = (group shl 3) + slot
                                                            onChanged.invoke(elements[position])
                                                        }
                                                        word = word shr 8
                                                    }
                                                    // Only the last group reads fewer than 8 slots, so
                                                    // this ends the scan right after it.
                                                    if (slots != 8) {
                                                        break
                                                    }
                                                }
                                                if (group == lastGroup) {
                                                    break
                                                }
                                                group++
                                            }
                                        }
                                        // Each scope's change set is emptied after its callback
                                        // has seen every element, so the same change is not
                                        // delivered twice.
                                        changes.clear()
                                        if (++index >= count) {
                                            break@outer
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // Resets the flag before rethrowing so a failing callback does not
                                // leave the observer marked as sending for good.
                                observer.sending = false
                                throw e
                            }
                            observer.sending = false
                        }
                    }
                } while (ChangeObserver.drainChanges(target as ChangeObserver))
                Unit
            }
            2 -> {
                val delegate = (target as TreeNode).delegate
                // The lookahead pass is optional; it is flagged for update only when it exists.
                delegate.measurePass.layoutPending = true
                val lookahead = delegate.lookaheadPass
                if (lookahead != null) {
                    lookahead.needsUpdate = true
                }
                Unit
            }
            3 -> {
                // Re-places the node's children in four sweeps: reset each child's placement
                // state, clear alignment usage, place through the coordinator's measure result,
                // then compare new order with old and carry alignment usage forward.
                val pass = target as MeasurePass
                val delegate = pass.delegate
                val node = delegate.node
                delegate.nextChildIndex = 0
                val children = delegate.node.children()
                val childCount = children.count
                if (childCount > 0) {
                    val items = children.items
                    var index = 0
                    do {
                        val child = (items[index] as TreeNode).delegate.measurePass
                        // The old order is saved so the third sweep can detect a change; order and
                        // placed are then reset before placement runs.
                        child.previousOrder = child.order
                        child.order = Integer.MAX_VALUE
                        child.placed = false
                        // Usage 2 becomes 3; every other usage value is left as it is.
                        if (child.usage == 2) {
                            child.usage = 3
                        }
                    } while (++index < childCount)
                }
                val secondChildren = node.children()
                val secondCount = secondChildren.count
                if (secondCount > 0) {
                    val items = secondChildren.items
                    var index = 0
                    do {
                        val childPass = (items[index] as TreeNode).delegate.measurePass
                        // Cleared here so that after placeChildren the flag reflects only this
                        // pass; the fourth sweep copies it into previouslyUsed.
                        childPass.alignment.used = false
                    } while (++index < secondCount)
                }
                // Must run between the reset sweeps and the comparison sweep, because the
                // comparison relies on the previousOrder saved above.
                pass.coordinator().measureResult().placeChildren()
                val thirdChildren = node.children()
                val thirdCount = thirdChildren.count
                if (thirdCount > 0) {
                    val items = thirdChildren.items
                    var index = 0
                    do {
                        val child = items[index] as TreeNode
                        // A child whose order changed invalidates the parent's order and requests
                        // layout; if its placeOrder is Integer.MAX_VALUE it is also detached.
                        // Example: previousOrder 2 with placeOrder MAX_VALUE leads to both
                        // invalidation and detach.
                        if (child.delegate.measurePass.previousOrder != child.placeOrder()) {
                            node.invalidateOrder()
                            node.requestLayout()
                            if (child.placeOrder() == Integer.MAX_VALUE) {
                                child.delegate.measurePass.detach()
                            }
                        }
                    } while (++index < thirdCount)
                }
                val fourthChildren = node.children()
                val fourthCount = fourthChildren.count
                if (fourthCount > 0) {
                    val items = fourthChildren.items
                    var index = 0
                    do {
                        val child = items[index] as TreeNode
                        child.delegate.measurePass.alignment.previouslyUsed = child.delegate.measurePass.alignment.used
                    } while (++index < fourthCount)
                }
                Unit
            }
            4 -> {
                val delegate = target as NodeDelegate
                delegate.host().submit(delegate.pendingValue)
                Unit
            }
            5 -> {
                val store = target as SettingsStore
                val outer = store.outer
                // Nothing happens when the store has no outer element.
                if (outer != null) {
                    outer.invalidateLayer()
                }
                Unit
            }
            6 -> {
                val block = target as (LayerScope) -> Any?
                val scope = SettingsStore.sharedLayerScope
                block.invoke(scope)
                // The outline is computed after the block runs so it matches whatever shape, size,
                // layout direction and density the block left on the shared scope.
                scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
                Unit
            }
            7 -> {
                w0_2.i(target as i1_2)
            }
            8 -> {
                val holder = target as ScopeHolder
                // Cancels the holder's scope without passing a cause.
                TaskUtils.cancel(holder.scope, null)
                Unit
            }
            9 -> {
                val holder = target as CallbackHolder
                holder.callback = null
                Unit
            }
            10 -> {
                val file = ((target as Lambda<*>) as () -> Any?).invoke() as File
                val name = file.name
                // Only the text after the last dot is compared, and a name with no dot yields an
                // empty extension and fails. Example: settings.preferences_pb passes, while
                // settings.pb or settings throws IllegalStateException.
                if (!name.substringAfterLast('.', "").equals("preferences_pb")) {
                    val message = ("File extension for file: " + file + " does not match required extension for Preferences file: " + "preferences_pb").toString()
                    throw IllegalStateException(message)
                }
                val absoluteFile = file.absoluteFile
                // The absolute form is converted so the resulting path does not depend on the
                // working directory.
                PathUtils.toPath(absoluteFile)
            }
            11 -> {
                // Returns the stored target unchanged.
                target
            }
            12 -> {
                // Builds the classpath root list: each file-protocol base resource becomes a pair
                // with the storage's file system, and each jar that carries a manifest is opened,
                // its central directory indexed into a ZipArchive and paired with
                // ClasspathStorage.ROOT.
                val storage = target as ClasspathStorage
                val classLoader = storage.classLoader
                val system = storage.system
                val resources: Enumeration<URL> = classLoader.getResources("")
                val list = Collections.list(resources)
                val roots = ArrayList<Any>()
                val size = list.size
                var index = 0
                while (index < size) {
                    val element = list[index]
                    index++
                    val url = element as URL
                    var pair: Pair<Any?, Any?>? = null
                    // URLs with any other protocol produce no pair and are skipped.
                    if (url.protocol == "file") {
                        val uri: URI = url.toURI()
                        val path = PathUtils.toPath(File(uri))
                        pair = Pair(system, path)
                    }
                    if (pair != null) {
                        roots.add(pair)
                    }
                }
                val manifests: Enumeration<URL> = classLoader.getResources("META-INF/MANIFEST.MF")
                val manifestList = Collections.list(manifests)
                val jarRoots = ArrayList<Any>()
                val manifestCount = manifestList.size
                var manifestIndex = 0
                while (manifestIndex < manifestCount) {
                    val element = manifestList[manifestIndex]
                    manifestIndex++
                    val url = element as URL
                    val text = url.toString()
                    var pair: Pair<Any?, Any?>? = null
                    // Manifests reached through other URL forms are ignored, as are jar URLs
                    // without a ! separator.
                    if (text.startsWith("jar:file:", false)) {
                        val separator = text.lastIndexOf("!")
                        if (separator != -1) {
                            // Strips the jar: prefix and everything from the last ! onward.
                            // Example: jar:file:/libs/a.jar!/META-INF/MANIFEST.MF becomes
                            // file:/libs/a.jar.
                            val jarUri = text.substring(4, separator)
                            val uri = URI.create(jarUri)
                            val jarPath = PathUtils.toPath(File(uri))
                            // The handle is closed on both the success and the failure path below;
                            // on failure any close error is suppressed into the original one.
                            val handle = system.openReadOnly(jarPath)
                            var result: Pair<Any?, Any?>? = null
                            try {
                                // The end record is at least 22 bytes long, so a shorter file
                                // cannot be a zip.
                                var position = handle.size() - 22
                                if (position < 0L) {
                                    throw IOException("not a zip: size=" + handle.size())
                                }
                                // The search goes back at most 65536 bytes, enough to cover the
                                // longest archive comment, and never before offset 0. Example: a
                                // 100-byte file starts at 78 with limit 0.
                                val limit = Math.max(position - 65536L, 0L)
                                // Scan backwards for the end-of-central-directory record.
                                while (true) {
                                    val source = Buffers.buffer(handle.source(position))
                                    var entryIndex = 0L
                                    var record: DirectoryRecord? = null
                                    var commentLength = 0
                                    try {
                                        // A record is accepted only where the signature matches;
                                        // otherwise record stays null and the loop steps back one
                                        // byte.
                                        if (source.readIntLe() == 101010256) {
                                            val diskNumber = source.readShortLe().toInt() and 65535
                                            val diskWithDirectory = source.readShortLe().toInt() and 65535
                                            val entryCount = (source.readShortLe().toInt() and 65535).toLong()
                                            // Archives split across disks are rejected: the entry
                                            // count on this disk must equal the total, and both
                                            // disk numbers must be 0.
                                            if (entryCount != (source.readShortLe().toInt() and 65535).toLong() || diskNumber != 0 || diskWithDirectory != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips the central directory size, which is not
                                            // needed.
                                            source.skip(4L)
                                            val directoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                            commentLength = source.readShortLe().toInt() and 65535
                                            record = DirectoryRecord(entryCount, directoryOffset, commentLength)
                                            // The comment is read and discarded; only its length
                                            // is kept.
                                            source.readString(commentLength.toLong())
                                        }
                                    } catch (e: Throwable) {
                                        source.close()
                                        throw e
                                    }
                                    source.close()
                                    if (record == null) {
                                        // Each failed attempt moves one byte earlier; going past
                                        // the limit means no end record lies within reach.
                                        position += -1L
                                        if (position < limit) {
                                            throw IOException("not a zip: end of central directory signature not found")
                                        }
                                        continue
                                    }
                                    var directory: DirectoryRecord = record
                                    // A zip64 locator, if present, sits just before the end record.
                                    val locatorPosition = position - 20
                                    // The locator is only looked for when there is room before the
                                    // end record.
                                    if (locatorPosition > 0L) {
                                        val locator = Buffers.buffer(handle.source(locatorPosition))
                                        try {
                                            if (locator.readIntLe() == 117853008) {
                                                val diskWithRecord = locator.readIntLe()
                                                val recordOffset = locator.readLongLe()
                                                // A total disk count other than 1 means a spanned
                                                // archive.
                                                if (locator.readIntLe() != 1 || diskWithRecord != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                val zip64Source = Buffers.buffer(handle.source(recordOffset))
                                                try {
                                                    val signature = zip64Source.readIntLe()
                                                    if (signature != 101075792) {
                                                        throw IOException("bad zip: expected " + ZipReader.hex(101075792) + " but was " + ZipReader.hex(signature))
                                                    }
                                                    // Skips the record size and version fields to reach
                                                    // the disk numbers.
                                                    zip64Source.skip(12L)
                                                    val diskNumber = zip64Source.readIntLe()
                                                    val diskWithDirectory = zip64Source.readIntLe()
                                                    val entryCount = zip64Source.readLongLe()
                                                    if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || diskWithDirectory != 0) {
                                                        throw IOException("unsupported zip: spanned")
                                                    }
                                                    zip64Source.skip(8L)
                                                    val directoryOffset = zip64Source.readLongLe()
                                                    // The 64-bit count and offset replace the narrower
                                                    // values from the end record, keeping the comment
                                                    // length.
                                                    directory = DirectoryRecord(entryCount, directoryOffset, commentLength)
                                                } catch (e: Throwable) {
                                                    AppUiUtils.closeWithSuppressed(zip64Source, e)
                                                    throw e
                                                }
                                                zip64Source.close()
                                            }
                                        } catch (e: Throwable) {
                                            AppUiUtils.closeWithSuppressed(locator, e)
                                            throw e
                                        }
                                        locator.close()
                                    }
                                    val directoryOffset = directory.offset
                                    val entries = ArrayList<Any>()
                                    val directorySource = directoryOffset.let { handle.source(it) }
                                    val entrySource = Buffers.buffer(directorySource)
                                    try {
                                        val entryCount = directory.entryCount
                                        while (entryIndex < entryCount) {
                                            val entry = ZipReader.readEntry(entrySource)
                                            // Every local header must come before the central
                                            // directory; an entry pointing at or past it makes the
                                            // archive invalid.
                                            if (entry.offset >= directoryOffset) {
                                                throw IOException("bad zip: local file header offset >= central directory offset")
                                            }
                                            // Entries rejected by shouldKeep are dropped but still
                                            // counted, so exactly entryCount records are read.
                                            if (PathUtils.shouldKeep(entry.path)) {
                                                entries.add(entry)
                                            }
                                            entryIndex += 1L
                                        }
                                    } catch (e: Throwable) {
                                        AppUiUtils.closeWithSuppressed(entrySource, e)
                                        throw e
                                    }
                                    entrySource.close()
                                    // The kept entries are indexed by ZipReader.buildIndex before
                                    // the archive is built over the jar path.
                                    val entryMap = ZipReader.buildIndex(entries)
                                    val archive = ZipArchive(jarPath, system, entryMap)
                                    result = Pair(archive, ClasspathStorage.ROOT)
                                    // Leaves the scan loop after the first valid end record.
                                    break
                                }
                            } catch (e: Throwable) {
                                AppUiUtils.closeWithSuppressed(handle, e)
                                throw e
                            }
                            handle.close()
                            pair = result
                        }
                    }
                    if (pair != null) {
                        jarRoots.add(pair)
                    }
                }
                // Directory roots come before jar roots in the returned list.
                roots + jarRoots
            }
            13 -> {
                val node = target as ToggleNode
                // Passes the negation of the current checked state; the node itself is not changed
                // here.
                node.onToggle.invoke(!node.checked)
                Unit
            }
            14 -> {
                val callback: BackCallback = target as NavigationBackCallback
                // The callback is enabled first, then onEnabledChanged is called if one is set.
                callback.enabled = true
                val listener = callback.onEnabledChanged
                if (listener != null) {
                    (listener as () -> Any?).invoke()
                }
                Unit
            }
            15 -> {
                val holder = target as InteractionHolder
                holder.state.setValue(NoInteraction)
                Unit
            }
            16 -> {
                (target as VpnSettingsViewModel).currentValue()
            }
            17 -> {
                OffsetState(target as Axis, 0.0f)
            }
            18 -> {
                // Looks up the input method service through the host view's context; the cast
                // fails if the host is not a View.
                val service = (target as ImeLookup).host.let { (it as View).context.getSystemService("input_method") }
                service as InputMethodManager
            }
            19 -> {
                val view = (target as ConnectionFactory).view
                // The false argument asks for a basic connection rather than a full editor one.
                BaseInputConnection(view, false)
            }
            20 -> {
                val node = target as SelectionNode
                // Clears the pending value and invalidates measurement, semantics and draw, then
                // returns true.
                node.pending = null
                NodeInvalidation.invalidateMeasurement(node)
                NodeInvalidation.invalidateSemantics(node)
                NodeInvalidation.invalidateDraw(node)
                java.lang.Boolean.TRUE
            }
            21 -> {
                kotlin.jvm.internal.Intrinsics.h(target as Array<Any?>)
            }
            22 -> {
                val expanded = (target as MenuState).expanded
                // Flips the expanded flag; its value must hold a Boolean or the cast fails.
                expanded.setValue(!(expanded.getValue() as Boolean))
                Unit
            }
            23 -> {
                NodeInvalidation.invalidateDraw(target as MenuNode)
                Unit
            }
            24 -> {
                // Creates a Slot array with one null entry per stream.
                arrayOfNulls<Slot>((target as Array<Stream>).size)
            }
            25 -> {
                (target as Metrics).scaled(125)
            }
            26 -> {
                val continuation = (target as DismissRequest).continuation
                // Resumes only while the continuation can still be resumed, so a repeated call
                // does nothing; true is returned either way.
                if (continuation.canResume()) {
                    continuation.resume(DismissResult.Dismissed)
                }
                java.lang.Boolean.TRUE
            }
            27 -> {
                val tracker = target as ClickTracker
                val generation = tracker.generation
                val counter = tracker.counter
                // Advances the counter only while this tracker's generation is still current.
                // Example: generation 4 with counter 4 moves it to 5; a second call with
                // generation 4 then sees 5 and does nothing.
                if (generation == counter.current()) {
                    counter.update(counter.current() + 1)
                }
                Unit
            }
            28 -> {
                // Same lookup as kind 18, reached through a SharedHelper host.
                val service = (target as SharedHelper).host.let { (it as View).context.getSystemService("input_method") }
                service as InputMethodManager
            }
            else -> {
                // Same as kind 19, but for an EditorHost.
                val view = (target as EditorHost).view
                BaseInputConnection(view, false)
            }
        }
    }
}
