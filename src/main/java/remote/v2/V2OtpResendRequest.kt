/*
 * Serializable resend request; channel may be omitted and then decodes as null.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable data class V2OtpResendRequest(val challengeToken: String, val installationId: String, val channel: String? = null) {

}
