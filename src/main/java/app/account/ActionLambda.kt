/*
 * Bundles many unrelated one-argument functions into a single class: each instance fixes a kind,
 * and invoke casts its argument to the type that kind expects and returns that kind's result, so a
 * wrong argument type throws ClassCastException. The kinds cover DataStore corruption recovery,
 * JSON and navigation builder setup, IP literal normalization, filtering and mapping of network
 * candidates, and id or text extraction. Kind 13 creates a kind 14 instance to rewrite each IPv4
 * part.
 */
package app.account

import android.net.Network
import android.util.Log
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.datastore.core.CorruptionException
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import app.crashreport.CrashDiagnostics
import app.model.profile.ConnectionProfile
import app.recovery.AnalyticsEvent
import app.recovery.RecoveryStatus
import app.vpn2.InstalledAppInfo
import app.subscription.TunnelImporter
import app.vpn.UnderlyingNetworkMonitor.Candidate
import app.vpn.IpAddressPatterns
import app.vpn.UnderlyingNetworkMonitor
import app.vpn.isUsable
import kotlinx.serialization.json.JsonBuilder
import remote.v2.V2RuntimeCandidatePayload
import site.elrivan.mobilevpn.domain.v2.ConnectProgress
import site.elrivan.mobilevpn.session.TransportPath
import java.net.InetAddress
import java.util.Locale
import androidx.datastore.preferences.core.emptyPreferences

/** Small lambdas selected by [kind]. */
@Suppress("UNCHECKED_CAST")
class ActionLambda(val kind: Int) : (Any?) -> Any? {

    /** Bound to an importer; behaves as kind 2. */
    @Suppress("UNUSED_PARAMETER")
    constructor(importer: TunnelImporter) : this(2)

    /**
     * Kinds without a branch, including negative values and anything above 28, fall to the last
     * branch and expect a NavOptionsBuilder.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { val it = p1 as ConnectProgress; Unit }
        1 -> {
            val it = p1 as V2RuntimeCandidatePayload
            // The when has no else, so a new TransportPath value needs its own branch here before
            // this compiles.
            when (it.path as TransportPath) {
                TransportPath.XRay -> 0
                TransportPath.Sing -> 1
            }
        }
        2 -> { val match = p1 as MatchResult; val value = match.value; TunnelImporter.trimUrlPunctuation(value) }
        // Corruption handler: it logs a breadcrumb, records the error, sets SETTINGS_RESET as the
        // recovery status, then returns emptyPreferences() as the replacement contents.
        3 -> {
            val error = p1 as CorruptionException
            CrashDiagnostics.log("DataStore.init")
            CrashDiagnostics.recordError("AppSettingsRepository.corruption", error)
            RecoveryStatus.set(AnalyticsEvent.SETTINGS_RESET)
            emptyPreferences()
        }
        // Same recovery as kind 3 for the legacy language data, without the breadcrumb log call.
        4 -> {
            val error = p1 as CorruptionException
            CrashDiagnostics.recordError("AppSettingsRepository.legacyLanguageCorruption", error)
            RecoveryStatus.set(AnalyticsEvent.SETTINGS_RESET)
            emptyPreferences()
        }
        5 -> java.lang.String.format("", *arrayOf(p1 as Byte))
        6 -> { val it = p1 as SemanticsPropertyReceiver; h2.t_2.d(it); Unit }
        7 -> java.lang.String.format("", *arrayOf(p1 as Byte))
        8 -> { val message = p1 as String; Log.i("MarkVpnService", message); Unit }
        // Kind 9 pretty-prints with a two-space indent and ignores unknown keys. Kind 10 only
        // ignores unknown keys. Kind 22 also encodes default values.
        9 -> { val it = p1 as JsonBuilder; it.prettyPrint = true; it.prettyPrintIndent = "  "; it.ignoreUnknownKeys = true; Unit }
        10 -> { val it = p1 as JsonBuilder; it.ignoreUnknownKeys = true; Unit }
        11 -> java.lang.String.format("", *arrayOf(p1 as Byte))
        12 -> { val it = p1 as String; cc.p_2.J0(cc.p_2.X0(it).toString(), "") }
        // Returns a normalized IP literal or null. IPv4 must match the pattern, and every
        // dot-separated part must parse as an Int in 0..255. Each part is then reparsed by kind
        // 14, so a part such as 010 becomes 10. IPv6 needs a colon and a pattern match; it is then
        // parsed by InetAddress and lowercased with Locale.ROOT, and any exception gives null.
        13 -> {
            val raw = p1 as String
            when {
                IpAddressPatterns.IPV4.matches(raw) && raw.split('.').all { part ->
                    part.toIntOrNull()?.let { it in 0..255 } ?: false
                } -> raw.split('.').joinToString(".", transform = ActionLambda(14) as (String) -> CharSequence)
                ':' in raw && IpAddressPatterns.IPV6.matches(raw) -> runCatching { InetAddress.getByName(raw).hostAddress?.lowercase(Locale.ROOT) }.getOrNull()
                else -> null
            }
        }
        // Called from kind 13, toInt cannot throw, because that branch has already checked every
        // part with toIntOrNull.
        14 -> { val part = p1 as String; part.toInt().toString() }
        // A candidate counts as usable only when it has capabilities and isUsable accepts them;
        // null capabilities give false.
        15 -> {
            val entry = p1 as Map.Entry<Network, Candidate>
            entry.value.capabilities?.let { caps ->
                UnderlyingNetworkMonitor.isUsable(caps)
            } ?: false
        }
        16 -> { val entry = p1 as Map.Entry<Network, Candidate>; entry.key }
        // Gives null when the matched text is not a valid Int, including numbers too large for
        // Int.
        17 -> { val match = p1 as MatchResult; val value = match.value; value.toIntOrNull() }
        18 -> { val it = p1 as ConnectionProfile; it.id }
        19 -> { val candidate = p1 as ConnectionProfile; candidate.id }
        // Only checks the argument type: a non-Boolean throws, and the result is always Unit.
        20 -> { p1 as Boolean; Unit }
        21 -> { val it = p1 as InstalledAppInfo; it.packageName }
        22 -> { val it = p1 as JsonBuilder; it.ignoreUnknownKeys = true; it.encodeDefaults = true; Unit }
        23 -> java.lang.String.format("", *arrayOf(p1 as Byte))
        // Replaces a match with a redaction marker and keeps capture group 1 as a prefix. For
        // example, a group 1 of token= gives token=[redacted]. If there is no group 1, the group
        // did not match, or it is blank, the result is just [redacted].
        24 -> {
            val match = p1 as MatchResult
            val label = match.groups.takeIf { groups -> groups.size > 1 }
                ?.get(1)
                ?.value
            if (label.isNullOrBlank()) "[redacted]" else "${label}[redacted]"
        }
        // Kinds 25 and 26 declare an Int argument defaulting to 0, kind 27 a String argument with
        // no default, and kind 28 a nullable String argument with a default.
        25 -> { val it = p1 as NavArgumentBuilder; it.type = NavType.IntType; it.defaultValue = 0; Unit }
        26 -> { val it = p1 as NavArgumentBuilder; it.type = NavType.IntType; it.defaultValue = 0; Unit }
        27 -> { val it = p1 as NavArgumentBuilder; it.type = NavType.StringType; Unit }
        28 -> { val it = p1 as NavArgumentBuilder; it.type = NavType.StringType; it.defaultValue = ""; it.nullable = true; Unit }
        else -> { val it = p1 as NavOptionsBuilder; it.launchSingleTop = true; Unit }
    }
}
