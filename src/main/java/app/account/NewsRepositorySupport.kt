package app.account

import app.crashreport.CrashDiagnostics
import data.remote.ApiService
import data.remote.DeliveryCredentialsRequest

/** CrashDiagnostics' error record under the name NewsRepository calls. */
internal fun CrashDiagnostics.record(area: String, error: Throwable) = recordError(area, error)

/**
 * The delivery-credentials save that NewsRepository.saveCredentials makes. ApiService declares no
 * such endpoint and the backend serves none (nothing in the app calls saveCredentials), so the call
 * fails as an unknown endpoint would.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun ApiService.saveDeliveryCredentials(authorization: String, request: DeliveryCredentialsRequest): Nothing =
    throw UnsupportedOperationException("The backend has no delivery-credentials endpoint")
