package app.billing

/** The access screen's name for a stored connection profile. */
typealias ProfileSource = app.model.profile.ConnectionProfile
