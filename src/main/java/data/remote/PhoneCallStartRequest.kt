/*
 * Request body sending a single phone number under the phone key.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhoneCallStartRequest(
    @SerialName("phone")
    val phone: String,
) {
    companion object
}
