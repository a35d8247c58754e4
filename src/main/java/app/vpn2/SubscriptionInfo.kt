/*
 * Describes a subscription, where only status and planName are required and every other field has
 * a default, so a caller can supply just the fields it has.
 */
package app.vpn2

/**
 * Label fields are plain strings held beside raw values such as expiresAt and daysLeft. The three
 * lists default to emptyList() rather than null, so they can be iterated without a null check.
 */
data class SubscriptionInfo(
    val status: DeviceKind,
    val planName: String,
    val expiresAt: String? = null,
    val expiresAtLabel: String? = null,
    val daysLeft: Int? = null,
    val supportLink: String? = null,
    val statusLabel: String? = null,
    val statusTone: String? = null,
    val source: String? = null,
    val planCode: String? = null,
    val badge: String? = null,
    val deviceLimit: Int? = null,
    val profileLimit: Int? = null,
    val activeProfiles: Int? = null,
    val dataLimitGb: Int? = null,
    val speedLabel: String? = null,
    val priorityLevel: Int? = null,
    val serverAccessLabel: String? = null,
    val supportLevelLabel: String? = null,
    val features: List<String> = emptyList(),
    val limitations: List<String> = emptyList(),
    val lockedFeatures: List<String> = emptyList(),
    val warning: String? = null,
    val renewPath: String? = null,
    val managePath: String? = null,
)
