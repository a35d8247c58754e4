/*
 * Emits one text whose resource depends on id and on a ManagedVpnUiState fixed at construction.
 * Ids 0 and 2 and the default branch show a countdown while otpRetryAfterSeconds is positive, and
 * a fixed resource otherwise. Id 1 picks its text from mode. Since state is a val, a changed state
 * shows up only through a new instance.
 */
package app.auth.ui2

import m0.u5_2
import site.elrivan.marktunnel.R
import androidx.compose.runtime.Composer

class OtpButtonContent(@JvmField val state: ManagedVpnUiState, @JvmField val id: Int) : ub.f_2 {

    override fun d(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (id) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // Nothing changed and the group may be skipped
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = this.state
                    val text: String
                    // A positive value goes to c7.a_2.a0 as the only format argument. For example,
                    // 30 passes arrayOf(30) with R.string.v4_otp_resend_countdown, while 0 or a
                    // negative value falls back to R.string.v3_confirm_phone.
                    if (state.otpRetryAfterSeconds > 0) {
                        // The a0 call sits between startReplaceGroup with this fixed key and
                        // composer.p(false). The key differs from the fallback's key, so switching
                        // between the two texts changes the group key.
                        composer.startReplaceGroup(-1892179323)
                        text = c7.a_2.a0(R.string.v4_otp_resend_countdown, arrayOf<Any>(state.otpRetryAfterSeconds), composer)
                        composer.p(false)
                    } else {
                        text = m4.c_2.o(composer, -1892176734, R.string.v3_confirm_phone, composer, false)
                    }
                    u5_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val textRes: Int
                    val groupKey: Int
                    // Only the exact string "register" picks R.string.auth_create_account; any
                    // other mode, such as "Register", picks R.string.v3_sign_in. Each choice
                    // passes its own group key.
                    if (this.state.mode == "register") {
                        textRes = R.string.auth_create_account
                        groupKey = -1892095067
                    } else {
                        textRes = R.string.v3_sign_in
                        groupKey = -1892093476
                    }
                    u5_2.b(m4.c_2.o(composer, groupKey, textRes, composer, false), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            2 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = this.state
                    val text: String
                    // This countdown matches id 0 but uses its own group key. Once the wait is
                    // over, the text falls back to R.string.v3_resend_code.
                    if (state.otpRetryAfterSeconds > 0) {
                        composer.startReplaceGroup(1474993357)
                        text = c7.a_2.a0(R.string.v4_otp_resend_countdown, arrayOf<Any>(state.otpRetryAfterSeconds), composer)
                        composer.p(false)
                    } else {
                        text = m4.c_2.o(composer, -1892078144, R.string.v3_resend_code, composer, false)
                    }
                    u5_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            else -> {
                // Id 3 and any id outside 0 to 2 take this branch. It falls back to
                // R.string.v3_get_one_time_code once the countdown reaches zero.
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = this.state
                    val text: String
                    if (state.otpRetryAfterSeconds > 0) {
                        composer.startReplaceGroup(-1892286619)
                        text = c7.a_2.a0(R.string.v4_otp_resend_countdown, arrayOf<Any>(state.otpRetryAfterSeconds), composer)
                        composer.p(false)
                    } else {
                        text = m4.c_2.o(composer, -1892284026, R.string.v3_get_one_time_code, composer, false)
                    }
                    u5_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
        }
    }
}
