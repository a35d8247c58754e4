package app.billing

import app.vpn2.GuestAccessProfile

/** The view model's name for the guest (trial) profile state. */
typealias GuestProfileState = MarkVpnGuestProfileState

/** The guest profile as the access screen's state reads it. */
val MarkVpnGuestProfileState.guestProfile: GuestAccessProfile?
    get() = profile
