package app.navigation2

import android.content.Context
import app.di.AppContainer
import app.storage.ConnectionIntentStore
import exception.ActiveProfile

// StartupCheck's names for the container's members.

/** The store of the managed location the user chose. */
val AppContainer.dataSaver: Lazy<ConnectionIntentStore> get() = lazyOf(connectionIntentStore)

/** The chosen managed location, or null when none was chosen yet. */
val ConnectionIntentStore.managedLocation: ActiveProfile? get() = getManagedLocation()

val AppContainer.appContext: Context get() = context

/**
 * The state that StartupCheck's other kinds (the routing diagnostics' check) hand to their routing
 * call. The tree does not show what it is; see n7.a_2.V.
 */
val AppContainer.stateHolder: UnknownRoutingState get() = UnknownRoutingState

/** Stands for the routing state that the tree does not name; its value is never known. */
object UnknownRoutingState {
    val a: UnknownRoutingState get() = this
    val i: Any? get() = null
}
