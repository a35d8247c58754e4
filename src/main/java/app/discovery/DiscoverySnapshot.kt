/*
 * Verified bootstrap and remote config documents together with endpoints and runtime policy.
 */
package app.discovery

data class DiscoverySnapshot(
    val bootstrap: VerifiedSignedDocument,
    val remoteConfig: VerifiedSignedDocument,
    val endpoints: DiscoveryEndpointSet,
    val runtimePolicy: V2RuntimePolicy,
)
