package app.runtime

import remote.v2.V2RuntimeCandidateResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The v2 runtime API that RouteConnector calls (inside the session's withAuth, so the bearer token
 * comes from the client's authorization interceptor). Path as in remote.v2.MarkTunApiService.
 */
interface RuntimeApi {
    @GET("mobile/v2/runtime/candidates")
    suspend fun getRuntimeCandidates(@Query("location") location: RuntimeLocation): V2RuntimeCandidateResponse
}
