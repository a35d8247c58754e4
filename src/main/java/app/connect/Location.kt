package app.connect

/** A managed location the connector asks routes for: AUTO or a country; the v2 API's enum. */
typealias Location = remote.v2.V2RuntimeLocation
