/*
 * Combines two unrelated one-argument functions and reads the four constructor values differently
 * for each kind. Kind 0 sits between the connector and its caller's progress callback. It adds
 * each reported location to a shared mutable set and shifts the attempt number by an IntRef base,
 * so attempts across several candidates count up against connector.totalAttempts. Any other kind
 * fills a LazyListScope with the installed-app item followed by five settings rows.
 */
package app.account

import androidx.compose.foundation.lazy.LazyListScope
import app.components.InstalledAppInfoItem
import app.settings4.SettingsViewModel2
import app.settings4.VpnSettingsItems
import kotlin.jvm.internal.Ref
import site.elrivan.mobilevpn.domain.v2.ConnectProgress
import site.elrivan.mobilevpn.domain.v2.ManagedLocation
import androidx.compose.runtime.State

/**
 * Lambdas selected by [kind]:
 * kind 0 — records reported locations and forwards progress offset by the attempts made before.
 * other kinds — settings list content.
 */
@Suppress("UNCHECKED_CAST")
class ProgressOrListContent(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val attempted = first as MutableSet<ManagedLocation>
            val callback = second as (ConnectProgress) -> Unit
            val base = third as Ref.IntRef
            val connector = fourth as RouteConnector

            val progress = p1 as ConnectProgress
            val reportedLocation = progress.location
            if (reportedLocation != null) attempted += reportedLocation
            // Example: with base 3 and a reported attempt of 2, the callback sees attempt 5. The
            // base is read on each call, so later updates to the IntRef take effect.
            val attempt = base.element + progress.attempt
            callback(
                ConnectProgress(
                    progress.phase,
                    attempt,
                    connector.totalAttempts,
                    reportedLocation
                )
            )
        }
        else -> {
            val it = p1 as LazyListScope
            val openAppPicker = first as () -> Unit
            val vm = second as SettingsViewModel2
            val context = third as State
            val haptics = fourth as State
            it.item { InstalledAppInfoItem(openAppPicker) }
            it.item { VpnSettingsItems(vm, context, 0) }
            it.item { VpnSettingsItems(vm, context, 1) }
            it.item { VpnSettingsItems(vm, context, 2) }
            it.item { VpnSettingsItems(vm, context, 3) }
            // Rows 0 to 3 receive the context state, while row 4 receives the haptics state.
            it.item { VpnSettingsItems(vm, haptics, 4) }
        }
    }
}
