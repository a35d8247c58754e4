package app.account

import mapping.toRegionResult
import remote.RegionRequest
import java.util.Locale

class RegionRequestLambda(
    private val repository: VpnRepository,
    private val regionCode: String,
    private val mode: Int
) {
    // Mode 0 selects the region; any other mode fetches it and maps the response.
    suspend operator fun invoke(authToken: String): Any {
        return when (mode) {
            // Selection sends the code trimmed and upper-cased with Locale.ROOT, so " de " becomes
            // "DE"; fetching passes it raw.
            0 -> repository.api.selectRegion(
                authToken,
                RegionRequest(regionCode.trim().uppercase(Locale.ROOT))
            )
            else -> toRegionResult(
                repository.api.fetchRegion(authToken, regionCode)
            )
        }
    }
}
