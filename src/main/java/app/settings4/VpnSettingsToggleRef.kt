/*
 * Turns a one-argument callback into one of many actions chosen by kind, on a receiver object kept
 * by the i_2 base class. Kinds 0 to 20 act on a VpnSettingsViewModel by calling a setter, by
 * updating one flag through updateFlag, or by handing a SettingUpdater or SuspendAction to g0_2.z
 * with w0_2.j(vm). Kind 21 changes the Crashlytics preference and ignores the receiver. The
 * remaining kinds update login fields, write SharedPreferences, save consent or edit a news
 * composer draft. The value and receiver are cast per kind, so a mismatch between kind, receiver
 * and value fails with ClassCastException when invoke runs.
 */
package app.settings4

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.w0_2
import app.auth.ui.LoginUiState
import app.auth.ui.LoginViewModel
import consent.ConsentState
import app.crashreport.CrashDiagnostics
import exception.ActiveProfile
import eventloop.g0_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.i_2
import locale.AppLanguage
import app.vpn2.DnsMode
import model.SettingValue
import news.NewsComposerState
import news.NewsViewModel
import app.storage.ConnectionIntentStore
import app.storage.OtpCooldownStore
import app.tunnel.ui2.FlagUpdateFunction
import app.vpn.ConsentManager
import app.vpn.SuspendAction

/**
 * arity, receiver, owner, name, signature and flags go to i_2 in a different order from this
 * constructor's, and kind is the only state this class adds. Implementing Function1 is what lets
 * callers such as VpnSettingsItems cast an instance to a typed callback. Several kinds have the
 * same effect, such as 7 and 16, or 2, 9 and 18.
 */
class VpnSettingsToggleRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : i_2(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {

    /**
     * Always returns Unit. Any kind not listed, negative ones included, runs the else branch and
     * treats the receiver as a NewsViewModel.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // 0: setIpv6, applied in the view model scope
            0 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                // Unlike kinds 1 and 2, this kind does not call the view model directly. A
                // SettingUpdater holding vm and the new value is passed to g0_2.z along with
                // w0_2.j(vm), and kind 20 repeats this exactly.
                g0_2.z(w0_2.j(vm), null, SettingUpdater(vm, booleanValue, null, 3), 3)
                Unit
            }
            // 1: setBypassLan
            1 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                // The first FlagUpdateFunction argument picks the flag. Across kinds 1, 4, 5 and 6
                // this file pairs 2 with bypass LAN, 4 with strict route, 1 with hijack DNS and 3
                // with traffic sniffing, and kinds 10 to 13 reuse the same numbers.
                vm.updateFlag(FlagUpdateFunction(2, booleanValue))
                Unit
            }
            // 2: setAlwaysOnCompat
            2 -> {
                // The setter is called synchronously inside invoke, and kinds 9 and 18 make the
                // same call.
                val booleanValue = value as Boolean
                (this.receiver as VpnSettingsViewModel).setAlwaysOnCompat(booleanValue)
                Unit
            }
            // 3: setDnsMode, applied in the view model scope
            3 -> {
                // A value that is not a DnsMode fails here with ClassCastException. A null fails
                // too, since the cast is to a non-null type.
                val dnsMode = value as DnsMode
                val vm = this.receiver as VpnSettingsViewModel
                // SuspendAction's last argument is 16 here and in kind 19, while kinds 14 and 15
                // pass 17 and 18 with their own value types.
                g0_2.z(w0_2.j(vm), null, SuspendAction(vm, dnsMode, null, 16), 3)
                Unit
            }
            // 4: setStrictRoute
            4 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                vm.updateFlag(FlagUpdateFunction(4, booleanValue))
                Unit
            }
            // 5: setHijackDns
            5 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                vm.updateFlag(FlagUpdateFunction(1, booleanValue))
                Unit
            }
            // 6: setTrafficSniffing
            6 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                vm.updateFlag(FlagUpdateFunction(3, booleanValue))
                Unit
            }
            // 7: setAutoReconnect
            7 -> {
                val booleanValue = value as Boolean
                (this.receiver as VpnSettingsViewModel).setAutoReconnect(booleanValue)
                Unit
            }
            // 8: setAutoConnectOnLaunch
            8 -> {
                val booleanValue = value as Boolean
                (this.receiver as VpnSettingsViewModel).setAutoConnectOnLaunch(booleanValue)
                Unit
            }
            // 9: setAlwaysOnCompat
            9 -> {
                val booleanValue = value as Boolean
                (this.receiver as VpnSettingsViewModel).setAlwaysOnCompat(booleanValue)
                Unit
            }
            // 10: flag 2 update, as in kind 1
            10 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                vm.updateFlag(FlagUpdateFunction(2, booleanValue))
                Unit
            }
            // 11: flag 4 update, as in kind 4
            11 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                vm.updateFlag(FlagUpdateFunction(4, booleanValue))
                Unit
            }
            // 12: flag 1 update, as in kind 5
            12 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                vm.updateFlag(FlagUpdateFunction(1, booleanValue))
                Unit
            }
            // 13: flag 3 update, as in kind 6
            13 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                vm.updateFlag(FlagUpdateFunction(3, booleanValue))
                Unit
            }
            // 14: language change, applied in the view model scope
            14 -> {
                val appLanguage = value as AppLanguage
                val vm = this.receiver as VpnSettingsViewModel
                // The value must be an AppLanguage, and it is handed to SuspendAction the same way
                // kind 3 hands over a DnsMode.
                g0_2.z(w0_2.j(vm), null, SuspendAction(vm, appLanguage, null, 17), 3)
                Unit
            }
            // 15: setting value change, applied in the view model scope
            15 -> {
                val settingValue = value as SettingValue
                val vm = this.receiver as VpnSettingsViewModel
                // This follows the same pattern, with a SettingValue and last argument 18.
                g0_2.z(w0_2.j(vm), null, SuspendAction(vm, settingValue, null, 18), 3)
                Unit
            }
            // 16: setAutoReconnect
            16 -> {
                val booleanValue = value as Boolean
                (this.receiver as VpnSettingsViewModel).setAutoReconnect(booleanValue)
                Unit
            }
            // 17: setAutoConnectOnLaunch
            17 -> {
                val booleanValue = value as Boolean
                (this.receiver as VpnSettingsViewModel).setAutoConnectOnLaunch(booleanValue)
                Unit
            }
            // 18: setAlwaysOnCompat
            18 -> {
                val booleanValue = value as Boolean
                (this.receiver as VpnSettingsViewModel).setAlwaysOnCompat(booleanValue)
                Unit
            }
            // 19: DNS mode change, as in kind 3
            19 -> {
                val dnsMode = value as DnsMode
                val vm = this.receiver as VpnSettingsViewModel
                g0_2.z(w0_2.j(vm), null, SuspendAction(vm, dnsMode, null, 16), 3)
                Unit
            }
            // 20: IPv6 change, as in kind 0
            20 -> {
                val booleanValue = value as Boolean
                val vm = this.receiver as VpnSettingsViewModel
                g0_2.z(w0_2.j(vm), null, SettingUpdater(vm, booleanValue, null, 3), 3)
                Unit
            }
            // 21: Crashlytics collection toggle; unsent reports are dropped when disabled
            21 -> {
                val booleanValue = value as Boolean
                val result = try {
                    // crashlytics may be null, in which case neither call runs and the result is
                    // still success.
                    val crashlytics = CrashDiagnostics.crashlytics
                    crashlytics?.setCrashlyticsCollectionEnabled(booleanValue)
                    // Reports are deleted only when collection is turned off, after the disable
                    // call, so turning collection on keeps any pending reports.
                    if (!booleanValue) {
                        val crashlytics2 = CrashDiagnostics.crashlytics
                        crashlytics2?.deleteUnsentReports()
                    }
                    Result.success(Unit)
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                // A failure from either call is caught above and only logged, so invoke still
                // returns Unit.
                val e = result.exceptionOrNull()
                if (e != null) {
                    // The logging call is wrapped too and its failure Result is discarded, so
                    // nothing thrown in this kind escapes invoke.
                    try {
                        Log.w("CrashDiagnostics", "Failed to update Crashlytics collection preference.", e)
                    } catch (e2: Throwable) {
                        Result.failure<Unit>(e2)
                    }
                }
                Unit
            }
            // 22-24: replace one text field of the login state
            22 -> {
                val s = value as String
                // The receiver here is a LoginViewModel, so kinds 22 to 24 work only when built
                // with a LoginViewModel as receiver.
                val vm = this.receiver as LoginViewModel
                val uiState = vm.uiState
                // compareAndSet succeeds only if uiState still holds current. If another writer
                // changed it in between, the loop rereads and rebuilds the copy, so that writer's
                // changes are kept and only email is replaced. Kinds 23 and 24 use the same loop
                // for password and code.
                while (true) {
                    val current = uiState.value
                    if (uiState.compareAndSet(current, (current as LoginUiState).copy(email = s))) {
                        break
                    }
                }
                Unit
            }
            23 -> {
                val s = value as String
                val vm = this.receiver as LoginViewModel
                val uiState = vm.uiState
                while (true) {
                    val current = uiState.value
                    if (uiState.compareAndSet(current, (current as LoginUiState).copy(password = s))) {
                        break
                    }
                }
                Unit
            }
            24 -> {
                val s = value as String
                val vm = this.receiver as LoginViewModel
                val uiState = vm.uiState
                while (true) {
                    val current = uiState.value
                    if (uiState.compareAndSet(current, (current as LoginUiState).copy(code = s))) {
                        break
                    }
                }
                Unit
            }
            // 25: Cache managed profile target name
            25 -> {
                val location = value as ActiveProfile
                val store = this.receiver as ConnectionIntentStore
                // Only the profile's name is stored. apply() updates the in-memory preferences at
                // once and writes to disk in the background, so this call does not block on I/O.
                store.prefs.edit().putString("managed_location", location.name).apply()
                Unit
            }
            // 26: store cooldown deadlines; seconds are clamped to 0..86400
            26 -> {
                // toInt drops any fraction, so 12.7 becomes 12.
                val seconds = (value as Number).toInt()
                val store = this.receiver as OtpCooldownStore
                // For example, 90 gives 90000 ms, and -5 gives 0, so both deadlines equal the
                // current clock readings. 100000 is clamped to 86400 and gives 86400000 ms. The
                // product is formed after toLong, so it cannot overflow an Int.
                val adjustedTime = seconds.coerceIn(0, 86400).toLong() * 1000
                // elapsedRealtime counts from boot, so elapsed_deadline is only meaningful
                // together with the boot value stored beside it. wall_deadline follows wall-clock
                // time instead, which the user can change. All three values go in one edit.
                store.prefs.edit()
                    .putInt("boot", store.bootCount)
                    .putLong("elapsed_deadline", SystemClock.elapsedRealtime() + adjustedTime)
                    .putLong("wall_deadline", System.currentTimeMillis() + adjustedTime)
                    .apply()
                Unit
            }
            // 27: save and apply the consent state
            27 -> {
                val state = value as ConsentState
                // Kind 27 expects a ConsentManager receiver and a ConsentState value.
                val manager = this.receiver as ConsentManager
                // The state is saved before it is applied, so if save throws, applyConsent is not
                // reached.
                manager.privacyStore.save(state)
                manager.applyConsent(state)
                Unit
            }
            // 28: Change composer title input
            28 -> {
                val s = value as String
                val vm = this.receiver as NewsViewModel
                val flow = vm.composerFlow
                // Unlike kinds 22 to 24, the read and the assignment are separate steps with no
                // retry. Only title is replaced, and the other composer fields are copied from the
                // current value.
                flow.value = (flow.value as NewsComposerState).copy(title = s)
                Unit
            }
            // 29: Change composer summary input
            else -> {
                // Reached by kind 29 and by any kind not matched above. Only summary is replaced,
                // in the same two-step read and assignment as kind 28.
                val s = value as String
                val vm = this.receiver as NewsViewModel
                val flow = vm.composerFlow
                flow.value = (flow.value as NewsComposerState).copy(summary = s)
                Unit
            }
        }
    }
}
