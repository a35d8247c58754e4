package profile

/** The profile list's name for the group a profile is shown in, [app.model.profile.ProfileSource]. */
typealias ProfileSource = app.model.profile.ProfileSource
