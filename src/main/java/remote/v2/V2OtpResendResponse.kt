package remote.v2

/** The answer to a one-time-code resend: the renewed challenge ([V2OtpChallenge]). */
typealias V2OtpResendResponse = V2OtpChallenge
