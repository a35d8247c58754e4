package app.account

import remote.v2.V2OtpVerificationResponse

/* The token fields of an approved one-time-code answer, under their wire names. */

val V2OtpVerificationResponse.token_type: String? get() = tokenType

val V2OtpVerificationResponse.access_expires_at: String? get() = accessExpiresAt

val V2OtpVerificationResponse.refresh_expires_at: String? get() = refreshExpiresAt
