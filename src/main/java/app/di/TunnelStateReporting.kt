package app.di

import app.state.TunnelState
import app.vpn.QuickControlsStore

/** Where the container's tunnel-state lambdas report a new state: the widgets' and tile's store. */
internal val AppContainer.tunnelStateReporter: QuickControlsStore get() = quickControlsStore

/** Records [state] as the one the widgets, tile and notification show. */
internal fun QuickControlsStore.report(state: TunnelState) = saveState(state)
