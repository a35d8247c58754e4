/*
 * Bundles attemptId, requestId and epoch with a nullable profileId and network.
 */
package app.tunnel

data class VerificationTicket(
    val attemptId: Long,
    val profileId: String?,
    val requestId: Long,
    val epoch: Long,
    val network: Long?,
)
