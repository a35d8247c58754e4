package app.discovery

/** Name under which the routing-bundle store names the signed document kind it verifies against. */
typealias EnvelopeScope = discovery.DiscoveryDocumentKind
