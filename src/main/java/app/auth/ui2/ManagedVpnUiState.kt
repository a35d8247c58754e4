package app.auth.ui2

import app.model.profile.ConnectionStage
import exception.ActiveProfile

/**
 * The home screen's state as SignInViewModel publishes it: the account and its locations, the
 * selected location, the tunnel's connection snapshot and the sign-in form. One class with
 * [V2ManagedVpnUiState].
 */
typealias ManagedVpnUiState = V2ManagedVpnUiState

/** The stage of the tunnel's current attempt (the cards' name for it). */
val ManagedVpnUiState.connectionState: ConnectionStage get() = connectionStage.stage

/** The location the running connection goes through, when known. */
val ManagedVpnUiState.activeLocation: ActiveProfile? get() = connectedLocation

/**
 * Whether a connect may be asked for: the subscription is usable and the selected location is
 * offered, or a local profile is chosen.
 */
fun ManagedVpnUiState.canConnect(): Boolean = isSelectedLocationAvailable || localSelected
