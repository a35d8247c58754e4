package app.main

/** Whether a password change is running. */
data class ProfileRoute(val isRunning: Boolean)
