/*
 * Holds the API service and session manager; the passed context is not stored.
 */
package app.account

import android.content.Context
import data.remote.ApiService

class AccountSession(
    val api: ApiService,
    val sessionManager: SessionManager,
    context: Context
) {
    init {
        context.applicationContext
    }
}
