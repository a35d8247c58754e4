/*
 * Serializable guest-access profile in which only title lacks a default and must be present;
 * auto_open_telegram defaults to true, enabled to false, the rest to null.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GuestAccessProfileDto(
    val enabled: Boolean = false,
    val title: String,
    val description: String? = null,
    @SerialName("plan_name")
    val planName: String? = null,
    @SerialName("profile_label")
    val profileLabel: String? = null,
    @SerialName("import_url")
    val importUrl: String? = null,
    @SerialName("auto_open_telegram")
    val autoOpenTelegram: Boolean = true,
    val reason: String? = null,
)
