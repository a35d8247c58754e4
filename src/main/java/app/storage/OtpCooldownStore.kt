/*
 * Opens the OTP cooldown preferences and records the device boot count once, when the store is
 * constructed.
 */
package app.storage

import android.content.Context
import android.provider.Settings

class OtpCooldownStore(context: Context) {
    val prefs = context.getSharedPreferences("marktun_otp_cooldown", Context.MODE_PRIVATE)
    /**
     * Falls back to -1 when the setting cannot be found.
     */
    val bootCount = Settings.Global.getInt(
        context.contentResolver,
        Settings.Global.BOOT_COUNT,
        -1
    )
}
