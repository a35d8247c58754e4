package app.account

import data.remote.SessionResponse

/**
 * Saves a session from a new sign-in. A remembered account is stored as a new user: the server
 * selection goes back to automatic and the news marker is reset.
 */
suspend fun SessionManager.saveSession(session: SessionResponse, rememberAccount: Boolean) =
    saveSession(session, isNewUser = rememberAccount)
