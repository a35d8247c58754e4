package remote.v2

/** The answer to a one-time-code request: the challenge ([V2OtpChallenge]). */
typealias V2OtpRequestResponse = V2OtpChallenge
