package app.billing

/** The view model's name for the guest (trial) profile state. */
typealias GuestProfileState = MarkVpnGuestProfileState

/**
 * The guest half of the access screen as MainViewModel's combine hands it on: the guest profile
 * with its loading, start and error state (the combine's `trial.guestProfile`).
 */
val MarkVpnGuestProfileState.guestProfile: MarkVpnGuestProfileState
    get() = this
