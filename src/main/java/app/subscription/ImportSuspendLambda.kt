/*
 * Runs one of four suspend actions chosen by resumeIndex, casting receiverArg and argument to the
 * types that branch expects and feeding running into each. A receiver or argument of the wrong
 * type fails with ClassCastException.
 */
package app.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.room.withTransaction
import app.tunnel.ui2.AddProfileViewModel
import app.profile.ProfileViewModel
import app.storage.ProfileSubscription

class ImportSuspendLambda(
    private val resumeIndex: Int,
    private val running: Boolean,
    private val receiverArg: Any?,
    private val argument: Any?
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend(): Any? = when (resumeIndex) {
        // The same string is passed as both first and second parameter, with a fresh VpnHost.
        0 -> (receiverArg as TunnelImporter).fetchRemoteProfile(argument as String, argument, 0, running, VpnHost())
        1 -> {
            (receiverArg as Animatable<Float, *>).animateTo(if (running) 1f else 0.8f, argument as AnimationSpec<Float>)
            Unit
        }
        2 -> {
            val viewModel = receiverArg as AddProfileViewModel
            val progress = viewModel.importing
            // The importing flag is raised and any earlier error cleared before the links are
            // handled.
            progress.value = true
            viewModel.importError.value = null
            viewModel.handleLinkIntent(argument as List<*>, running)
            progress.value = false
            Unit
        }
        else -> {
            // Every index other than 0, 1 or 2 lands here.
            val module = (receiverArg as ProfileViewModel).repository
            val profileName = argument as String
            val store = module.store
            // The subscription update runs inside one Room database transaction.
            store.database.withTransaction(ProfileSubscription(store, running, profileName))
            Unit
        }
    }
}
