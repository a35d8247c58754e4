package app.auth.ui2

import app.account.RouteConnector
import app.navigation2.StartupCheck
import kotlinx.coroutines.Job

// The home view model's names for the managed connector.

/** The connect the connector is running, which a stop cancels. */
internal val RouteConnector.transitionJob: Job? get() = activeJob

/**
 * Run once when the home view model starts. The tree holds no body for it and no reader of a
 * transition delay, so the check (whether a managed location was chosen yet) is only evaluated.
 */
internal suspend fun RouteConnector.initializeTransitionDelaySetting(check: StartupCheck) {
    check()
}
