/*
 * Describes one billing plan as the server sends it in JSON, covering price, period, limits,
 * feature lists and display flags such as badge, recommended and is_current.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only code, title and cta_label must be present; a payload with just those decodes to priceRub 0,
 * durationDays 30, deviceLimit 1, profileLimit 1, dataLimitGb 0, empty feature lists, relationship
 * "available" and null text fields.
 */
@Serializable
data class BillingPlanDto(
    @SerialName("code")
    val code: String,
    @SerialName("title")
    val title: String,
    @SerialName("summary")
    val summary: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("price_rub")
    val priceRub: Int = 0,
    @SerialName("period_label")
    val periodLabel: String? = null,
    @SerialName("duration_days")
    val durationDays: Int = 30,
    @SerialName("device_limit")
    val deviceLimit: Int = 1,
    @SerialName("profile_limit")
    val profileLimit: Int = 1,
    @SerialName("data_limit_gb")
    val dataLimitGb: Int = 0,
    @SerialName("speed_label")
    val speedLabel: String? = null,
    @SerialName("server_access_label")
    val serverAccessLabel: String? = null,
    @SerialName("features")
    val features: List<String> = emptyList(),
    @SerialName("limitations")
    val limitations: List<String> = emptyList(),
    @SerialName("badge")
    val badge: String? = null,
    @SerialName("recommended")
    val recommended: Boolean = false,
    @SerialName("premium")
    val premium: Boolean = false,
    @SerialName("is_current")
    val isCurrent: Boolean = false,
    @SerialName("relationship")
    val relationship: String = "available",
    @SerialName("cta_label")
    val ctaLabel: String,
    @SerialName("purchase_path")
    val purchasePath: String? = null,
) {
    companion object
}
