package app.mapping

import app.data.dao.SubscriptionEntity
import app.data.dao.UserEntity
import app.vpn2.AccountUser
import app.vpn2.SubscriptionInfo
import mapping.subscriptionStatus

/** The stored account rows as the screens' models. */
object ProfileMapping {
    /** The stored subscription, its status word read as the backend's answer is. */
    fun toDomain(entity: SubscriptionEntity): SubscriptionInfo = SubscriptionInfo(
        status = subscriptionStatus(entity.status),
        planName = entity.planName,
        expiresAt = entity.expiresAt,
        expiresAtLabel = entity.expiresAtLabel,
        daysLeft = entity.daysLeft,
        supportLink = entity.supportLink,
    )

    /** The stored signed-in user. */
    fun toDomain(entity: UserEntity): AccountUser = AccountUser(
        userId = entity.userId,
        login = entity.login,
        telegramId = entity.telegramId,
        telegramLinked = entity.telegramLinked,
        isAdmin = entity.isAdmin,
        username = entity.username,
        fullName = entity.fullName,
        mustChangePassword = entity.mustChangePassword,
    )
}
