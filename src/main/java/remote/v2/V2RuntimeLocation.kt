package remote.v2

import kotlinx.serialization.Serializable

/**
 * A runtime location as the v2 API names it: AUTO (the server picks) or a country code. The codes
 * are those of the app's default runtime policy (V2RuntimePolicy.DEFAULT).
 */
@Serializable
enum class V2RuntimeLocation { AUTO, CZ, DE, LV, IT, UK }
