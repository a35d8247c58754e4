/*
 * Wraps a non-empty list of MarkTunApiService implementations behind the same interface and sends
 * each call to whichever one is currently active. requestOtp, resendOtpCode, signIn and
 * fetchStatus go through callWithFailover, which may switch the active service. The other calls go
 * straight to the current active service and let any error propagate. The active choice is shared
 * by all calls, so a successful failover also redirects later direct calls.
 */
package remote.v2

import app.net.HttpError
import java.io.IOException
import kotlin.jvm.Volatile

internal class FailoverApiService(
    private val services: List<MarkTunApiService>,
) : MarkTunApiService {
    /**
     * Volatile makes a switch made by one coroutine's failover visible to calls running on other
     * threads.
     */
    @Volatile
    private var active: MarkTunApiService

    init {
        // An empty list fails here with IllegalArgumentException, so active always has a value.
        require(services.isNotEmpty())
        active = services.first()
    }

    override suspend fun register(request: V2TelegramAuthStartRequest): V2TelegramAuthStartResponse =
        active.register(request)

    override suspend fun verifyOtp(request: V2TelegramAuthExchangeRequest): V2TokenPair =
        active.verifyOtp(request)

    override suspend fun requestOtp(login: String): V2OtpRequestResponse =
        callWithFailover { it.requestOtp(login) }

    override suspend fun resendOtpCode(token: String) =
        callWithFailover { it.resendOtpCode(token) }

    override suspend fun requestLogin(request: V2OtpVerifyRequest): V2OtpVerificationResponse =
        active.requestLogin(request)

    override suspend fun sendOtp(request: V2OtpRequest): V2OtpRequestResponse =
        active.sendOtp(request)

    override suspend fun resendOtpRequest(request: V2OtpResendRequest): V2OtpResendResponse =
        active.resendOtpRequest(request)

    override suspend fun refreshSession(request: V2LoginRequest): V2LoginResponse =
        active.refreshSession(request)

    override suspend fun requestTokens(request: RefreshRequest): TokenPair =
        active.requestTokens(request)

    override suspend fun signIn(login: String, request: V2RuntimeCandidateRequest): V2RuntimeCandidateResponse =
        callWithFailover { it.signIn(login, request) }

    override suspend fun fetchStatus(): Session =
        callWithFailover { it.fetchStatus() }

    /**
     * Tries the active service first, then the others; the first one that answers becomes active.
     * I/O failures and server errors (5xx) move on to the next service, other HTTP errors are rethrown.
     */
    private suspend fun <T> callWithFailover(block: suspend (MarkTunApiService) -> T): T {
        // This puts the active service first, then the rest in list order, without trying any
        // service twice: with services [A, B, C] and B active, the order is [B, A, C].
        val candidates = (listOf(active) + services).distinct()
        var failure: Throwable? = null
        for (candidate in candidates) {
            try {
                val result = block(candidate)
                active = candidate
                return result
            } catch (error: IOException) {
                failure = error
            } catch (error: HttpError) {
                // A 4xx response is treated as an answer, so it stops the loop and leaves active
                // unchanged.
                if (error.code < 500) throw error
                failure = error
            }
        }
        throw failure ?: IOException("Сервис MARKTUN временно недоступен.")
    }
}
