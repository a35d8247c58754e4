/*
 * Serializable location pairing a location code with a name and availability flag.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable data class V2AccountLocation(val code: V2RuntimeLocation, val name: String, val available: Boolean) {

}
