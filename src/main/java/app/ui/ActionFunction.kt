/*
 * Gathers many small actions in one class: the integer kind picks a branch of invoke, and receiver
 * is cast to the object that branch works on. The branches cover content capture and focus
 * handling on views, a batched focus-invalidation pass over three node sets, VPN service and
 * network-monitor teardown, DNS JSON and bootstrap lookups, profile import, log jobs, update
 * prompts, the notification permission, and billing or trial actions. The class holds no mutable
 * state of its own, so every effect lands on the receiver. A kind paired with the wrong receiver
 * type throws ClassCastException at the cast, and any kind outside 0..28 runs the final branch.
 */
package app.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import app.activity.RequestFlowAdapter
import app.billing.MainViewModel
import app.billing.NativePurchaseState
import app.billing.OpenLoginWithoutTelegram
import app.billing.PromoRedeemCoroutine
import app.billing.TrialActivation
import app.callbacks.PlayUpdateFailure
import app.collection.NodeVector
import app.core.ClickAction
import app.core.TaskDispatcher
import app.coroutines.internal.FocusEventListenerNode
import app.coroutines.internal.FocusEvents
import app.coroutines.internal.FocusTargetHolder
import app.coroutines.internal.FocusableNode
import app.crashreport.CrashDiagnostics
import app.errors.StateErrors
import app.tunnel.TunnelJob
import app.messages.ErrorMessage
import app.modifier.ModifierNode
import app.motion.ContentCaptureHelper
import app.motion.ViewCompatHelper
import app.node.DelegatingModifierNode
import app.node.NodeTraversal
import app.subscription.TunnelImporter
import app.tunnel.ui2.AddProfileViewModel
import app.tunnel.ui2.AddRemoteProfile
import app.tunnel.ui2.ManualProfileBuilder
import app.tunnel.ui3.LogViewModel
import app.ui2.DispatchLambda
import app.vpn.RuntimePolicyOverlay
import app.vpn.UnderlyingNetworkMonitor
import eventloop.CoroutineExecutor
import h1.q_2
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import playupdate.PlayUpdateCoordinator
import playupdate.UpdateState
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.vpn.MarkVpnService

/**
 * kind is fixed at construction, so one instance always runs the same branch; receiver stays
 * untyped until that branch casts it.
 */
class ActionFunction(val kind: Int, private val receiver: Any?) : ClickAction {
    /**
     * Side-effect branches return Unit; kinds 0, 2, 5, 6, 15 and 16 return the object they build
     * or fetch, and kind 0 can also return null.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                receiver as View
                // On API 30 and above the helper first sets the view's content-capture importance
                // to 1; on API 29 only the session lookup runs, and below 29 the branch yields
                // null without touching the view.
                if (Build.VERSION.SDK_INT >= 30) {
                    ViewCompatHelper.setImportantForContentCapture(receiver, 1)
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    // A null session from the helper makes the whole branch return null; otherwise
                    // a TaskDispatcher is built from the session and the view.
                    ContentCaptureHelper.getContentCaptureSession(receiver)?.let { TaskDispatcher(it, receiver, false, 6) }
                } else {
                    null
                }
            }

            1 -> {
                val requester = receiver as FocusableView
                // Focus is cleared when either check reports focus; when both are false nothing
                // changes.
                if (requester.isFocused || requester.hasFocus()) {
                    requester.clearFocus()
                }
                Unit
            }

            2 -> (receiver as FocusableView).fetchFocusRect()

            // Kinds 3 and 4 run the same dispatch on the adapter.
            3 -> {
                (receiver as RequestFlowAdapter).dispatch()
                Unit
            }

            4 -> {
                (receiver as RequestFlowAdapter).dispatch()
                Unit
            }

            // Kinds 5 and 15 build the same two-key JSON object. LinkedHashMap keeps insertion
            // order, so tag precedes type when serialized. The receiver is only cast, never read,
            // so a wrong receiver still fails here.
            5 -> {
                receiver as TunnelImporter
                val content = LinkedHashMap<String, JsonElement>()
                content.put("tag", JsonPrimitive("dns-local"))
                content.put("type", JsonPrimitive("local"))
                JsonObject(content)
            }

            6 -> (receiver as TunnelImporter).bootstrapDnsServer()

            // Runs three passes in a fixed order. Focus-properties nodes go first and collect
            // affected focus targets into store. Focus-event nodes go second and need store filled
            // to decide whether to report now or defer. Focus targets go last and need
            // invalidatedTargets from the second pass. Each set is cleared right after its pass.
            7 -> {
                val holder = receiver as FocusTargetHolder
                // Inactive is the state reported to event nodes that are detached or find no focus
                // target.
                val inactive = q_2.Inactive
                val evaluator = holder.focusEventNodes
                val invalidatedTargets = holder.invalidatedFocusTargets
                val store = holder.focusTargetNodes
                val accessor = holder.focusPropertiesNodes

                // Collect every focus target on or below an invalidated focus-properties node.
                val propertyElements = accessor.elements
                val propertyMetadata = accessor.metadata
                // The metadata array holds one Long per group of eight slots, and the loop stops
                // one entry short of its end. With a metadata size of 3, the groups scanned are 0
                // and 1.
                val propertyLastGroup = propertyMetadata.size - 2
                for (group in 0..propertyLastGroup) {
                    var groupBits = propertyMetadata[group]
                    // Groups whose control bytes are all empty or deleted hold no element.
                    if (((groupBits.inv() shl 7) and groupBits and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // For every group before the last, group minus lastGroup is negative, its
                        // inverse is non-negative and the shift gives 0, so slotCount is 8. For
                        // the last group the difference is 0, its inverse is -1 and the shift
                        // gives 1, so slotCount is 7. With lastGroup 1, group 0 scans 8 slots and
                        // group 1 scans 7.
                        val slotCount = 8 - (group - propertyLastGroup).inv().ushr(31)
                        for (index in 0 until slotCount) {
                            // The lowest byte of groupBits describes the current slot, and a value
                            // below 0x80 marks a slot that holds an element. The shift by 8 at the
                            // end of each step brings the next slot's byte down.
                            if ((groupBits and 0xFFL) < 0x80L) {
                                // The element index is the group times 8 plus the slot position,
                                // so group 2, position 5 reads element 21.
                                val propertiesNode = propertyElements[(group shl 3) + index] as ModifierNode
                                val self = propertiesNode.node
                                // A detached properties node contributes no targets and leaves the
                                // set when it is cleared.
                                if (self.isAttached) {
                                    // Walks self and its delegates. A FocusableNode is collected
                                    // into store. A delegating node with kind bit 0x400 has its
                                    // delegate chain scanned. Exactly one matching delegate
                                    // becomes the next node without allocating. Two or more
                                    // matches push the candidate and every further match onto
                                    // pending, which is then drained by popping.
                                    var current: ModifierNode? = self
                                    var pending: NodeVector? = null
                                    while (current != null) {
                                        if (current is FocusableNode) {
                                            store.add(current)
                                        } else if ((current.kindSet and 0x400) != 0 && current is DelegatingModifierNode) {
                                            var delegate: ModifierNode? = current.delegate
                                            var matches = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x400) != 0) {
                                                    matches++
                                                    if (matches == 1) {
                                                        current = delegate
                                                    } else {
                                                        if (pending == null) {
                                                            pending = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                        }
                                                        if (current != null) {
                                                            pending.add(current)
                                                            current = null
                                                        }
                                                        pending.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            // A single match loops again with current already
                                            // moved to that delegate. Zero or several matches fall
                                            // through and pop the next node from pending.
                                            if (matches == 1) {
                                                continue
                                            }
                                        }
                                        current = NodeTraversal.pop(pending)
                                    }
                                    val root = propertiesNode.node
                                    check(root.isAttached) { "visitChildren called on an unattached node" }
                                    // Depth-first search below root, with branches as a stack.
                                    // When root has no direct child, addChildren seeds the stack
                                    // from root instead. When top's aggregateChildKindSet lacks
                                    // bit 0x400, its children are pushed and top itself is not
                                    // inspected. Otherwise the child chain is followed down to the
                                    // first node carrying the bit, and its delegates are handled
                                    // as above.
                                    val branches = NodeVector(arrayOfNulls<ModifierNode>(16))
                                    val firstChild = root.child
                                    if (firstChild == null) {
                                        NodeTraversal.addChildren(branches, root)
                                    } else {
                                        branches.add(firstChild)
                                    }
                                    while (branches.isNotEmpty()) {
                                        // Taking from the end of the vector makes the search
                                        // last-in, first-out.
                                        val top = branches.removeAt(branches.size - 1) as ModifierNode
                                        if ((top.aggregateChildKindSet and 0x400) == 0) {
                                            NodeTraversal.addChildren(branches, top)
                                            continue
                                        }
                                        var branch: ModifierNode? = top
                                        while (branch != null) {
                                            if ((branch.kindSet and 0x400) != 0) {
                                                var nested: NodeVector? = null
                                                while (branch != null) {
                                                    if (branch is FocusableNode) {
                                                        store.add(branch)
                                                    } else if ((branch.kindSet and 0x400) != 0 && branch is DelegatingModifierNode) {
                                                        var delegate: ModifierNode? = branch.delegate
                                                        var matches = 0
                                                        while (delegate != null) {
                                                            if ((delegate.kindSet and 0x400) != 0) {
                                                                matches++
                                                                if (matches == 1) {
                                                                    branch = delegate
                                                                } else {
                                                                    if (nested == null) {
                                                                        nested = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                                    }
                                                                    if (branch != null) {
                                                                        nested.add(branch)
                                                                        branch = null
                                                                    }
                                                                    nested.add(delegate)
                                                                }
                                                            }
                                                            delegate = delegate.child
                                                        }
                                                        if (matches == 1) {
                                                            continue
                                                        }
                                                    }
                                                    branch = NodeTraversal.pop(nested)
                                                }
                                                // Once the first node with the bit on a chain is
                                                // handled, the break leaves the rest of that chain
                                                // unvisited.
                                                break
                                            }
                                            branch = branch.child
                                        }
                                    }
                                }
                            }
                            groupBits = groupBits shr 8
                        }
                        // Only the last group scans fewer than 8 slots, so this break fires right
                        // after it.
                        if (slotCount != 8) {
                            break
                        }
                    }
                }
                // accessor stays empty after this unless onRequestApplyChanges adds to it later,
                // which the final checks reject.
                accessor.clear()

                // Each invalidated focus-event node reports the state of the focus targets it covers.
                val eventElements = evaluator.elements
                val eventMetadata = evaluator.metadata
                val eventLastGroup = eventMetadata.size - 2
                for (group in 0..eventLastGroup) {
                    var groupBits = eventMetadata[group]
                    if (((groupBits.inv() shl 7) and groupBits and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        val slotCount = 8 - (group - eventLastGroup).inv().ushr(31)
                        for (index in 0 until slotCount) {
                            if ((groupBits and 0xFFL) < 0x80L) {
                                val eventNode = eventElements[(group shl 3) + index] as FocusEventListenerNode
                                val self = (eventNode as ModifierNode).node
                                // A detached event node is told Inactive at once, and its subtree
                                // is not walked.
                                if (!self.isAttached) {
                                    eventNode.onFocusEvent(inactive)
                                } else {
                                    // focusTarget keeps the last FocusableNode met, and aggregated
                                    // turns true once a second one is met. requiresUpdate drops to
                                    // false as soon as any target found is already in store.
                                    var focusTarget: FocusableNode? = null
                                    var pending: NodeVector? = null
                                    var requiresUpdate = true
                                    var aggregated = false
                                    var current: ModifierNode? = self
                                    while (current != null) {
                                        if (current is FocusableNode) {
                                            if (focusTarget != null) {
                                                aggregated = true
                                            }
                                            // A target collected in the first pass is refreshed in
                                            // the third pass, which notifies its event nodes. This
                                            // node therefore defers through invalidatedTargets
                                            // instead of reporting now.
                                            if (store.contains(current)) {
                                                invalidatedTargets.add(current)
                                                requiresUpdate = false
                                            }
                                            focusTarget = current
                                        } else if ((current.kindSet and 0x400) != 0 && current is DelegatingModifierNode) {
                                            var delegate: ModifierNode? = current.delegate
                                            var matches = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x400) != 0) {
                                                    matches++
                                                    if (matches == 1) {
                                                        current = delegate
                                                    } else {
                                                        if (pending == null) {
                                                            pending = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                        }
                                                        if (current != null) {
                                                            pending.add(current)
                                                            current = null
                                                        }
                                                        pending.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (matches == 1) {
                                                continue
                                            }
                                        }
                                        current = NodeTraversal.pop(pending)
                                    }
                                    // Same child search as in the first pass, now feeding the
                                    // focusTarget, aggregated and requiresUpdate bookkeeping.
                                    val root = (eventNode as ModifierNode).node
                                    check(root.isAttached) { "visitChildren called on an unattached node" }
                                    val branches = NodeVector(arrayOfNulls<ModifierNode>(16))
                                    val firstChild = root.child
                                    if (firstChild == null) {
                                        NodeTraversal.addChildren(branches, root)
                                    } else {
                                        branches.add(firstChild)
                                    }
                                    while (branches.isNotEmpty()) {
                                        val top = branches.removeAt(branches.size - 1) as ModifierNode
                                        if ((top.aggregateChildKindSet and 0x400) == 0) {
                                            NodeTraversal.addChildren(branches, top)
                                        } else {
                                            var branch: ModifierNode? = top
                                            while (branch != null) {
                                                if ((branch.kindSet and 0x400) != 0) {
                                                    var nested: NodeVector? = null
                                                    while (branch != null) {
                                                        if (branch is FocusableNode) {
                                                            if (focusTarget != null) {
                                                                aggregated = true
                                                            }
                                                            if (store.contains(branch)) {
                                                                invalidatedTargets.add(branch)
                                                                requiresUpdate = false
                                                            }
                                                            focusTarget = branch
                                                        } else if ((branch.kindSet and 0x400) != 0 && branch is DelegatingModifierNode) {
                                                            var delegate: ModifierNode? = branch.delegate
                                                            var matches = 0
                                                            while (delegate != null) {
                                                                if ((delegate.kindSet and 0x400) != 0) {
                                                                    matches++
                                                                    if (matches == 1) {
                                                                        branch = delegate
                                                                    } else {
                                                                        if (nested == null) {
                                                                            nested = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                                        }
                                                                        if (branch != null) {
                                                                            nested.add(branch)
                                                                            branch = null
                                                                        }
                                                                        nested.add(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.child
                                                            }
                                                            if (matches == 1) {
                                                                continue
                                                            }
                                                        }
                                                        branch = NodeTraversal.pop(nested)
                                                    }
                                                    break
                                                }
                                                branch = branch.child
                                            }
                                        }
                                    }
                                    // Example: one target found in state S reports S, two or more
                                    // targets defer to FocusEvents.getFocusState, and none reports
                                    // Inactive. Nothing is reported when a deferral was recorded.
                                    if (requiresUpdate) {
                                        eventNode.onFocusEvent(
                                            if (aggregated) FocusEvents.getFocusState(eventNode) else focusTarget?.focusState ?: inactive,
                                        )
                                    }
                                }
                            }
                            groupBits = groupBits shr 8
                        }
                        if (slotCount != 8) {
                            break
                        }
                    }
                }
                // evaluator stays empty after this unless onRequestApplyChanges refills it.
                evaluator.clear()

                // Refresh each invalidated focus target and notify its event nodes when needed.
                val targetElements = store.elements
                val targetMetadata = store.metadata
                val targetLastGroup = targetMetadata.size - 2
                for (group in 0..targetLastGroup) {
                    var groupBits = targetMetadata[group]
                    if (((groupBits.inv() shl 7) and groupBits and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        val slotCount = 8 - (group - targetLastGroup).inv().ushr(31)
                        for (index in 0 until slotCount) {
                            if ((groupBits and 0xFFL) < 0x80L) {
                                // The element is cast straight to FocusableNode because the first
                                // pass only adds FocusableNode instances to store.
                                val target = targetElements[(group shl 3) + index] as FocusableNode
                                if (target.isAttached) {
                                    // previousState is read before invalidateFocus so that a
                                    // change can be detected. Event nodes are refreshed when the
                                    // state changed, or when an event node deferred to this target
                                    // in the second pass.
                                    val previousState = target.focusState
                                    target.invalidateFocus()
                                    if (previousState != target.focusState || invalidatedTargets.contains(target)) {
                                        FocusEvents.refreshFocusEventNodes(target)
                                    }
                                }
                            }
                            groupBits = groupBits shr 8
                        }
                        if (slotCount != 8) {
                            break
                        }
                    }
                }
                // invalidatedTargets is cleared together with store, so no deferral carries into
                // the next run.
                store.clear()
                invalidatedTargets.clear()
                // onRequestApplyChanges runs after all three sets are cleared. Anything it adds to
                // them reaches StateErrors.throwIllegalState with a message naming that set.
                holder.onRequestApplyChanges.invoke()
                if (!accessor.isEmpty()) {
                    StateErrors.throwIllegalState("Unprocessed FocusProperties nodes")
                }
                if (!evaluator.isEmpty()) {
                    StateErrors.throwIllegalState("Unprocessed FocusEvent nodes")
                }
                if (!store.isEmpty()) {
                    StateErrors.throwIllegalState("Unprocessed FocusTarget nodes")
                }
                Unit
            }

            8 -> {
                val requester = receiver as androidx.compose.ui.focus.b_2
                // c is invoked only when f's focusState equals Inactive; any other state leaves
                // the requester untouched.
                if (requester.f.focusState == q_2.Inactive) {
                    requester.c.invoke()
                }
                Unit
            }

            9 -> {
                // Cancelling and then nulling healthMonitorJob makes a repeated call a no-op
                // through the safe call.
                val service = receiver as MarkVpnService
                service.healthMonitorJob?.cancel(null)
                service.healthMonitorJob = null
                Unit
            }

            // Kinds 10 to 12 each forward to a single teardown method on the service and return
            // Unit.
            10 -> {
                (receiver as MarkVpnService).stopMonitors()
                Unit
            }

            11 -> {
                (receiver as MarkVpnService).stopTrafficUpdates()
                Unit
            }

            12 -> {
                (receiver as MarkVpnService).closeTun()
                Unit
            }

            13 -> {
                // Every reset step runs under the monitor's own lock, so none interleaves with
                // other code synchronized on it. changeCounter is bumped first, even when no
                // callback was registered.
                val monitor = receiver as UnderlyingNetworkMonitor
                synchronized(monitor) {
                    monitor.changeCounter.incrementAndGet()
                    val manager = monitor.connectivityManager
                    // Unregistering is tried only while a callback is recorded and a manager is
                    // held. runCatching swallows any exception from unregisterNetworkCallback,
                    // such as the IllegalArgumentException raised for an unknown callback, so the
                    // reset below always runs.
                    if (monitor.callbackRegistered && manager != null) {
                        runCatching {
                            manager.unregisterNetworkCallback(monitor.networkCallback)
                        }
                    }
                    // After this reset, a repeated call skips unregistering because
                    // callbackRegistered is false and connectivityManager is null.
                    monitor.callbackRegistered = false
                    monitor.underlyingNetwork = null
                    monitor.networkStates.clear()
                    monitor.connectivityManager = null
                    // Both notifications receive null only after every field has been cleared.
                    monitor.updateState(null)
                    monitor.notifyDefaultInterface(null)
                }
                Unit
            }

            14 -> {
                MarkVpnService.collectNetworks(receiver as MarkVpnService)
                Unit
            }

            // Kinds 15 and 16 mirror kinds 5 and 6 for a RuntimePolicyOverlay receiver.
            15 -> {
                receiver as RuntimePolicyOverlay
                val content = LinkedHashMap<String, JsonElement>()
                content.put("tag", JsonPrimitive("dns-local"))
                content.put("type", JsonPrimitive("local"))
                JsonObject(content)
            }

            16 -> (receiver as RuntimePolicyOverlay).bootstrapDnsServer()

            17 -> {
                val viewModel = receiver as AddProfileViewModel
                // The link is trimmed before the blank test, so "  " becomes empty and takes the
                // error path: the error message is set and the import list is emptied. Any other
                // input passes the trimmed string to both the remote-profile builder and the
                // dispatch lambda.
                val raw = viewModel.link.value.trim()
                if (raw.isBlank()) {
                    viewModel.errorMessage.value = ErrorMessage(R.string.tunnel_add_error_link_empty)
                    viewModel.importCoordinator.value = emptyList()
                } else {
                    viewModel.startPreview(AddRemoteProfile(viewModel, raw, null, 1), DispatchLambda(3, viewModel, raw))
                }
                Unit
            }

            // Kinds 18 and 19 start the same manual-profile preview.
            18 -> (receiver as AddProfileViewModel).let { viewModel ->
                viewModel.startPreview(ManualProfileBuilder(viewModel, null))
                Unit
            }

            19 -> (receiver as AddProfileViewModel).let { viewModel ->
                viewModel.startPreview(ManualProfileBuilder(viewModel, null))
                Unit
            }

            // Kinds 20 and 21 launch the same TunnelJob through CoroutineExecutor with the view
            // model's scope.
            20 -> (receiver as LogViewModel).let { viewModel ->
                CoroutineExecutor.launch(viewModel.viewModelScope, null, TunnelJob(viewModel, null, 15), 3)
                Unit
            }

            21 -> (receiver as LogViewModel).let { viewModel ->
                CoroutineExecutor.launch(viewModel.viewModelScope, null, TunnelJob(viewModel, null, 15), 3)
                Unit
            }

            // The current version is recorded as skipped only when currentVersionCode is positive.
            // For example, 42 writes skipped_version_code = 42 and resets the state to a fresh
            // UpdateState, while 0 leaves both the preferences and the state unchanged. apply
            // writes the preference asynchronously.
            22 -> (receiver as PlayUpdateCoordinator).let {
                it.updateStateFlow.value.currentVersionCode
                    .takeIf { versionCode -> versionCode > 0 }
                    ?.let { versionCode ->
                        it.prefs.edit().putInt("skipped_version_code", versionCode).apply()
                        it.updateStateFlow.value = UpdateState()
                    }
                Unit
            }

            // Does nothing without an update manager. installing is set to true before
            // completeUpdate is called. Later task failures go to the PlayUpdateFailure listener.
            // An exception thrown synchronously by completeUpdate or addOnFailureListener is
            // logged, reported to CrashDiagnostics and sets installing back to false.
            23 -> (receiver as PlayUpdateCoordinator).let { coordinator ->
                val updateState = coordinator.updateStateFlow
                val manager = coordinator.updateManager
                if (manager != null) {
                    updateState.value = updateState.value.copy(installing = true)
                    runCatching {
                        manager.completeUpdate().addOnFailureListener(PlayUpdateFailure(coordinator, 25))
                    }
                        .exceptionOrNull()
                        ?.let { failure ->
                            Log.w("PlayUpdateCoordinator", "Play update completion could not be started.", failure)
                            CrashDiagnostics.report("PlayUpdateCoordinator.completeDownloadedUpdate", failure)
                            updateState.value = updateState.value.copy(installing = false)
                        }
                }
                Unit
            }

            // Drops any update information by replacing the state with a default UpdateState.
            24 -> (receiver as PlayUpdateCoordinator).let {
                it.updateStateFlow.value = UpdateState()
                Unit
            }

            // The answer is read before saveNotificationPromptState(true) runs, so the save cannot
            // change this call's choice. When it is true, POST_NOTIFICATIONS is requested through
            // vpnPermissionLauncher; otherwise the system notification settings screen for this
            // package opens.
            25 -> (receiver as MainActivity).let { activity ->
                val firstRequest = activity.shouldRequestNotificationPermission()
                activity.saveNotificationPromptState(true)
                if (firstRequest) {
                    activity.vpnPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    activity.startActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName),
                    )
                }
                Unit
            }

            // A redeem coroutine starts only when a pending order exists and has a non-null
            // publicId; otherwise nothing happens.
            26 -> (receiver as MainViewModel).let { viewModel ->
                viewModel.uiState.value.billingState.pendingOrder
                    ?.publicId
                    ?.let { publicId ->
                        CoroutineExecutor.launch(viewModel.viewModelScope, null, PromoRedeemCoroutine(viewModel, publicId, null, 1), 3)
                    }
                Unit
            }

            27 -> (receiver as MainViewModel).let {
                // The dialog is replaced with a fresh NativePurchaseState only while billing has
                // not succeeded.
                if (!it.uiState.value.billingState.isSuccessful()) {
                    it.uiState.value = it.uiState.value.copy(dialogState = NativePurchaseState())
                }
                Unit
            }

            // With a signed-in account, a single copy shows the review prompt and clears any
            // notice. Without an account, a login event is posted instead.
            28 -> (receiver as MainViewModel).let { viewModel ->
                if (viewModel.session.state.value.account != null) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(showReviewPrompt = true, notice = null)
                } else {
                    viewModel.events.post(OpenLoginWithoutTelegram())
                }
                Unit
            }

            else -> (receiver as MainViewModel).let { viewModel ->
                if (!viewModel.uiState.value.isBusy) {
                    // Reached for every kind outside 0..28, and only while the UI is not busy.
                    // With an account, TrialActivation gets 1 as its last argument. As a guest it
                    // gets 0, and only when no guest profile request is in progress.
                    if (viewModel.session.state.value.account != null) {
                        CoroutineExecutor.launch(viewModel.viewModelScope, null, TrialActivation(viewModel, null, 1), 3)
                    } else if (!viewModel.guestProfile.value.inProgress && !viewModel.uiState.value.isBusy) {
                        CoroutineExecutor.launch(viewModel.viewModelScope, null, TrialActivation(viewModel, null, 0), 3)
                    }
                }
                Unit
            }
        }
}
