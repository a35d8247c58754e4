/*
 * Packs several screens' callbacks into one function object, where three captured values plus an
 * integer kind pick the body that runs on the argument. Kind 0 turns an installed package into an
 * InstalledAppInfo with its routing selection and catalog class. Kind 1 passes a WebView and three
 * states to updateNavigationState. Kind 2 reacts to a connection-mode choice on
 * AddProfileViewModel. Kinds 3 and 4 and every other value add lazy-list items for the
 * add-connection, app rules and settings screens. The captured values and the argument are cast to
 * the types the kind expects, so a mismatched pairing fails with ClassCastException.
 */
package app.settings3

import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.settings4.AppsCountContent
import app.tunnel.rules.EmptyStateItems
import app.tunnel.rules.RoutingSettingsItems
import app.settings4.SelectionItemContent
import app.tunnel.rules.SettingsDividers
import app.settings4.SettingsViewModel
import app.settings4.TunnelAppRulesUiState
import app.tunnel.rules.TunnelAppRulesViewModel
import app.settings4.VpnSettingsItems
import app.tunnel.ui.updateNavigationState
import app.tunnel.ui2.AddConnectionItemContent
import app.tunnel.ui2.AddConnectionPreviewContent
import app.tunnel.ui2.AddConnectionUiState
import app.tunnel.ui2.AddProfileViewModel
import app.tunnel.ui2.ConnectionMode
import app.tunnel.ui2.TunnelOptionItem
import app.ui2.ScreenLambda
import app.vpn2.AutomaticClass
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.InstalledAppInfo
import app.vpn2.RoutingSelection
import app.vpn2.normalizePackageName

/**
 * Shared callback for the app routing and settings screens; [kind] selects which one runs.
 */
class SettingsScreenLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Any kind outside 0 to 4 falls to the settings-screen branch rather than failing.
        when (kind) {
            0 -> {
                val vpnPackages = first as Set<String>
                val directPackages = second as Set<String>
                val catalog = third as AutomaticRoutingCatalog
                val app = arg as InstalledPackage
                val packageName = app.packageName
                // VPN is checked first, so a package listed in both sets counts as VPN. These
                // lookups use the raw package name, while the catalog lookups below use the
                // normalized one.
                val selection = if (vpnPackages.contains(packageName)) {
                    RoutingSelection.VPN
                } else if (directPackages.contains(packageName)) {
                    RoutingSelection.DIRECT
                } else {
                    RoutingSelection.NONE
                }
                val label = app.label
                val normalized = normalizePackageName(packageName)
                // Branch order matters: force-VPN wins over everything. A direct-capable package
                // becomes PREFER_DIRECT only if it is also in preferDirectPackages, and FLOW_BASED
                // otherwise. A package only in preferDirectPackages falls through to the later
                // checks. Example: a package in directCapable and flowBased but not preferDirect
                // gives FLOW_BASED from the second branch.
                val automaticClass = when {
                    catalog.forceVpnPackages.contains(normalized) -> AutomaticClass.FORCE_VPN
                    catalog.directCapablePackages.contains(normalized) ->
                        if (catalog.preferDirectPackages.contains(normalizePackageName(packageName))) {
                            AutomaticClass.PREFER_DIRECT
                        } else {
                            AutomaticClass.FLOW_BASED
                        }
                    catalog.flowBasedPackages.contains(normalized) -> AutomaticClass.FLOW_BASED
                    catalog.neverTouchPackages.contains(normalized) -> AutomaticClass.NEVER_TOUCH
                    else -> AutomaticClass.UNKNOWN
                }
                // This is the only kind that returns a value; the others return Unit.
                return InstalledAppInfo(packageName, label, selection, automaticClass, catalog.catalogId)
            }
            1 -> {
                val view = arg as WebView
                updateNavigationState(
                    first as MutableState<*>,
                    second as MutableState<*>,
                    third as MutableState<*>,
                    view
                )
                return Unit
            }
            2 -> {
                val viewModel = first as AddProfileViewModel
                val onManualSelected = second as () -> Unit
                val onSelectionDone = third as () -> Unit
                val mode = arg as ConnectionMode
                // Manual mode resets the view model, then calls onManualSelected before
                // onSelectionDone.
                if (mode == ConnectionMode.MANUAL) {
                    viewModel.reset(ConnectionMode.MANUAL)
                    onManualSelected.invoke()
                    onSelectionDone.invoke()
                } else {
                    // Neither callback runs for other modes. Instead, any running import job is
                    // cancelled and dropped before the mode and the preview-related fields change.
                    viewModel.importJob?.cancel()
                    viewModel.importJob = null
                    viewModel.jobCounter += 1
                    viewModel.mode.value = mode
                    if (mode != ConnectionMode.MANUAL) viewModel.nameInput.value = ""
                    viewModel.previewItems.value = emptyList()
                    viewModel.selectedIndex.value = 0
                    viewModel.errorMessage.value = null
                    viewModel.isPreviewing.value = false
                }
                return Unit
            }
            3 -> {
                val onBack = first as () -> Unit
                val viewModel = second as AddProfileViewModel
                val uiState = third as State<*>
                val scope = arg as LazyListScope
                scope.item { TunnelOptionItem(onBack) }
                scope.item { AddConnectionItemContent(viewModel, uiState) }
                // The preview item appears while loading or once any previews exist.
                if ((uiState.value as AddConnectionUiState).isLoading ||
                    (uiState.value as AddConnectionUiState).previews.isNotEmpty()
                ) {
                    scope.item { AddConnectionPreviewContent(viewModel, uiState) }
                }
                val message = (uiState.value as AddConnectionUiState).message
                if (message != null) {
                    scope.item { ScreenLambda(message) }
                }
                return Unit
            }
            4 -> {
                val onBack = first as () -> Unit
                val viewModel = second as TunnelAppRulesViewModel
                val uiState = third as State<*>
                val scope = arg as LazyListScope
                scope.item { TunnelOptionItem(onBack) }
                scope.item { AppsCountContent(viewModel, uiState) }
                // With no apps, an empty-state item is added, and the items call below then adds
                // nothing.
                if ((uiState.value as TunnelAppRulesUiState).apps.isEmpty()) {
                    scope.item { EmptyStateItems() }
                }
                val apps = (uiState.value as TunnelAppRulesUiState).apps
                // The package name is the item key, and lazy-list keys must be unique, so
                // duplicate package names in apps fail at runtime.
                scope.items(apps, key = { it.packageName }) { app ->
                    SelectionItemContent(app, viewModel)
                }
                return Unit
            }
            else -> {
                val onBack = first as () -> Unit
                val viewModel = second as SettingsViewModel
                val uiState = third as State<*>
                val scope = arg as LazyListScope
                // The settings screen always gets the same four items, in this order.
                scope.item { TunnelOptionItem(onBack) }
                scope.item { VpnSettingsItems(viewModel, uiState) }
                scope.item { RoutingSettingsItems(viewModel, uiState) }
                scope.item { SettingsDividers() }
                return Unit
            }
        }
    }
}
