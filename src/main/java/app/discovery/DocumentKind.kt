package app.discovery

/** Name under which the discovery documents refer to their kind. */
typealias DocumentKind = discovery.DiscoveryDocumentKind
