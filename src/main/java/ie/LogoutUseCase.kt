package ie

/** The settings screen's name for [app.auth.LogoutUseCase]. */
typealias LogoutUseCase = app.auth.LogoutUseCase
