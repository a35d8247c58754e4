package network

import remote.v2.V2SessionsResponse
import retrofit2.http.GET

/** The v2 sessions API that ApiGateway calls; the bearer comes from the client's authorization interceptor. */
interface SessionApi {
    @GET("mobile/v2/sessions")
    suspend fun getSessions(): V2SessionsResponse
}
