/*
 * Serializable wrapper around one required code string, with an empty companion object.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PromoRedeemRequest(val code: String) {
    companion object
}
