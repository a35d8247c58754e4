package remote.v2

/** The answer to a v2 login or session refresh: the token pair ([V2TokenPair]). */
typealias V2LoginResponse = V2TokenPair
