package remote.v2

/** The Retrofit-built [V2AuthApi] that AuthSession is given. */
typealias V2AuthClient = V2AuthApi
