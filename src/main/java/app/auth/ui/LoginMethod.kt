package app.auth.ui

/** How the sign-in form signs in: with a password or with a one-time code (the browser's sign-in toggles set it). */
enum class LoginMethod {
    PASSWORD,
    ONE_TIME,
}
