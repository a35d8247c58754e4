package app.auth.ui2

import exception.ProfileConfig

// The home view model's and state's names for fields of the account.

/** The account's e-mail address, or null when none is known. */
val ProfileConfig.email: String? get() = user.email

/** The subscription's status ("active", "expiring", "trial", "expired" ...), or null without one. */
val ProfileConfig.status: String? get() = subscription?.status
