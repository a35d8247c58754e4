package discovery

/** The signed discovery documents: the bootstrap and the remote config. */
enum class DiscoveryDocumentKind(val wireName: String) {
    BOOTSTRAP("bootstrap"),
    REMOTE_CONFIG("remote-config"),
}
