package model

/** Name under which the routing-bundle sync reads a stored signed envelope. */
typealias Envelope = app.discovery.SignedEnvelope
