/*
 * Turns the backend's user, subscription, billing-plan, trial and billing-overview answers into
 * the app's models, one extension function per type. Most fields are copied under the same name
 * with no conversion. Only the subscription's status and locked features are reshaped. The
 * subscription's status word goes through subscriptionStatus into a DeviceKind. toBillingOverview
 * is the composite: it calls toSubscriptionInfo, toBillingPlan and toTrialState on its nested
 * parts, so a change to any of those mappers also changes the overview.
 */
package mapping

import app.vpn2.AccountUser
import app.vpn2.BillingOverview
import app.vpn2.BillingPlan
import app.vpn2.BillingTrialState
import app.vpn2.DeviceKind
import app.vpn2.SubscriptionInfo
import data.remote.BillingOverviewDto
import data.remote.BillingPlanDto
import data.remote.BillingTrialStateDto
import data.remote.SubscriptionDto
import data.remote.UserDto

/*
 * The backend's account, subscription and billing answers turned into the app's models.
 */

fun UserDto.toAccountUser(): AccountUser = AccountUser(
    userId = userId,
    login = login,
    telegramId = telegramId,
    telegramLinked = telegramLinked,
    isAdmin = isAdmin,
    username = username,
    fullName = fullName,
    mustChangePassword = mustChangePassword,
)

/** The backend's status word, ignoring case: "expiring" still counts as active. */
fun subscriptionStatus(status: String): DeviceKind = when (status.trim().lowercase()) {
    "active", "expiring" -> DeviceKind.ACTIVE
    "trial" -> DeviceKind.TRIAL
    "expired" -> DeviceKind.EXPIRED
    else -> DeviceKind.NONE
}

/**
 * Two fields are converted, and the rest are copied as they are. The status is trimmed and
 * lowercased before matching, so " Expiring " becomes ACTIVE and an unknown word becomes NONE.
 * Each locked feature becomes its code, else its title, and an entry with both null is dropped.
 * For example, [(code "vpn", title "VPN"), (null, "Speed"), (null, null)] gives ["vpn", "Speed"],
 * so the result can be shorter than the source list.
 */
fun SubscriptionDto.toSubscriptionInfo(): SubscriptionInfo = SubscriptionInfo(
    status = subscriptionStatus(status),
    planName = planName,
    expiresAt = expiresAt,
    expiresAtLabel = expiresAtLabel,
    daysLeft = daysLeft,
    supportLink = supportLink,
    statusLabel = statusLabel,
    statusTone = statusTone,
    source = source,
    planCode = planCode,
    badge = badge,
    deviceLimit = deviceLimit,
    profileLimit = profileLimit,
    activeProfiles = activeProfiles,
    dataLimitGb = dataLimitGb,
    speedLabel = speedLabel,
    priorityLevel = priorityLevel,
    serverAccessLabel = serverAccessLabel,
    supportLevelLabel = supportLevelLabel,
    features = features,
    limitations = limitations,
    lockedFeatures = lockedFeatures.mapNotNull { it.code ?: it.title },
    warning = warning,
    renewPath = renewPath,
    managePath = managePath,
)

/**
 * A field-for-field copy with no conversion, so the plan's flags such as recommended, premium and
 * isCurrent reach the screen exactly as the backend sent them.
 */
fun BillingPlanDto.toBillingPlan(): BillingPlan = BillingPlan(
    code = code,
    title = title,
    summary = summary,
    description = description,
    priceRub = priceRub,
    periodLabel = periodLabel,
    durationDays = durationDays,
    deviceLimit = deviceLimit,
    profileLimit = profileLimit,
    dataLimitGb = dataLimitGb,
    speedLabel = speedLabel,
    serverAccessLabel = serverAccessLabel,
    features = features,
    limitations = limitations,
    badge = badge,
    recommended = recommended,
    premium = premium,
    isCurrent = isCurrent,
    relationship = relationship,
    ctaLabel = ctaLabel,
    purchasePath = purchasePath,
)

/**
 * A field-for-field copy of the trial's state, with nothing derived or defaulted here.
 */
fun BillingTrialStateDto.toTrialState(): BillingTrialState = BillingTrialState(
    enabled = enabled,
    available = available,
    used = used,
    active = active,
    days = days,
    label = label,
    description = description,
    endsAt = endsAt,
    daysLeft = daysLeft,
    reason = reason,
)

/**
 * A null current subscription stays null. The plans are mapped in their order into a new
 * ArrayList. The trial is mapped with no null branch, and the remaining fields are copied.
 */
fun BillingOverviewDto.toBillingOverview(): BillingOverview = BillingOverview(
    currentSubscription = currentSubscription?.toSubscriptionInfo(),
    plans = ArrayList(plans.map { it.toBillingPlan() }),
    trial = trial.toTrialState(),
    accessState = accessState,
    onboardingRequired = onboardingRequired,
    buyPath = buyPath,
)
