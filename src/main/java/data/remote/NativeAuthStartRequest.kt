/*
 * Request body that starts native sign-in for a device, with an optional claimed Telegram id that
 * may be null.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * claimedTelegramId and platform have defaults, so they can be omitted when encoding.
 */
@Serializable
@SerialName("example.vendor.mobilevpn.data.remote.NativeAuthStartRequest")
public data class NativeAuthStartRequest(
    @SerialName("claimed_telegram_id")
    val claimedTelegramId: Long? = null,
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("app_version")
    val appVersion: String,
    val platform: String = "android",
)
