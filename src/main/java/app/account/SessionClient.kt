package app.account

/** ApiGateway's name of the v2 session (tokens, refresh, sign-in and sign-out). */
typealias SessionClient = AuthSession
