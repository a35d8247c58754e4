package app.account

import data.remote.SubscriptionDto
import data.remote.UserDto

/** The backend user's id, as SessionManager names it. */
val UserDto.id: Int get() = userId

/** Where the subscription is paid or renewed: the backend's support link. */
val SubscriptionDto.paymentUrl: String? get() = supportLink
