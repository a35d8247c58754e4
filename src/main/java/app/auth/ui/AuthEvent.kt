package app.auth.ui

/** A one-off event from the login screen's view model to the screen. */
sealed interface AuthEvent
