package ie

import app.account.SessionManager
import data.remote.MessageResponse
import data.remote.PasswordChangeRequest

/** Sets a new password for the signed-in account; the backend's answer carries its message. */
class ChangePasswordUseCase(val sessionManager: SessionManager) {
    suspend operator fun invoke(newPassword: String): MessageResponse =
        sessionManager.withAuth { bearer -> sessionManager.api.changePassword(bearer, PasswordChangeRequest(newPassword)) }
}
