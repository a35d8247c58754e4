package network

/** The Retrofit-built [SessionApi] that ApiGateway is given. */
typealias SessionApiClient = SessionApi
