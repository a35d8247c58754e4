/*
 * Provides three composable bodies chosen by `$type`, and each one reads the State held in
 * `$content`. Type 0 shows the submit or submitting label from NewsUiState's composer. Type 1
 * shows login and version rows plus a Telegram-link label, all from SettingsUiState. Any other
 * type shows a check-update label. `$content` must hold the state type that its branch casts to,
 * or the cast throws ClassCastException.
 */
package news

import components.KeyValueRow
import components.LabelTone
import components.TintedLabel
import app.main.SettingsUiState
import site.elrivan.marktunnel.R
import q0.*
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

class NewsCardContent(
    val `$content`: State<*>,
    val `$type`: Int,
) : ub.f_2 {
    override fun d(arg1Obj: Any?, arg2Obj: Any?, arg3Obj: Any?): Any? =
        when (`$type`) {
            0 -> {
                val composer = arg2Obj as Composer
                val changed = (arg3Obj as Number).toInt()
                // The body is skipped only when (changed and 0x11) equals 16 and composer.skipping
                // is true; for example, changed 0x10 gives 16 and can skip, while 0x11 gives 17
                // and always runs the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    m0.u5_2.b(
                        c7.a_2.Z(
                            if ((`$content`.value as NewsUiState).composer.isSubmitting) {
                                R.string.news_admin_submitting
                            } else {
                                R.string.news_admin_submit
                            },
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
                Unit
            }
            1 -> {
                val composer = arg2Obj as Composer
                val changed = (arg3Obj as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A null user or a null login falls back to the not-set string.
                    val loginLabel = c7.a_2.Z(R.string.auth_login, composer)
                    val state = `$content`
                    val user = (state.value as SettingsUiState).user
                    val login = user?.login
                    // This group wraps the fallback lookup, which runs only when the login is
                    // null, so the composable call inside stays in its own group.
                    composer.startReplaceGroup(1653603699)
                    val loginValue = login ?: c7.a_2.Z(R.string.common_not_set, composer)
                    composer.p(false)
                    KeyValueRow(loginLabel, loginValue, null, composer, 0)
                    // The version row formats appVersion into the settings_version string.
                    KeyValueRow(
                        c7.a_2.Z(R.string.settings_title, composer),
                        c7.a_2.a0(
                            R.string.settings_version,
                            arrayOf<Any?>((state.value as SettingsUiState).appVersion),
                            composer,
                        ),
                        null,
                        composer,
                        0,
                    )
                    // state.value is read again for both the text and the tone; a null user gives
                    // the not-linked text and the Neutral tone.
                    val linkedUser = (state.value as SettingsUiState).user
                    val telegramLabel =
                        c7.a_2.Z(
                            if (linkedUser != null && linkedUser.telegramLinked) {
                                R.string.settings_telegram_linked
                            } else {
                                R.string.settings_telegram_not_linked
                            },
                            composer,
                        )
                    val badgeUser = (state.value as SettingsUiState).user
                    TintedLabel(
                        telegramLabel,
                        null,
                        if (badgeUser != null && badgeUser.telegramLinked) LabelTone.Accent else LabelTone.Neutral,
                        composer,
                        0,
                    )
                }
                Unit
            }
            else -> {
                val composer = arg2Obj as Composer
                val changed = (arg3Obj as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    m0.u5_2.b(
                        c7.a_2.Z(
                            if ((`$content`.value as SettingsUiState).update.checking) {
                                R.string.update_checking
                            } else {
                                R.string.update_check_button_short
                            },
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
                Unit
            }
        }
}
