/*
 * Runs one of many no-argument actions chosen by kind, using the two stored values first and
 * second as that action's inputs. Most branches cast both values, perform a side effect such as
 * updating state, launching work in a view model's scope, opening a link or navigating, and return
 * Unit. Branches 3, 12 and 13 instead return a computed value: an import result, a descriptor and
 * an alias map. Callers must pair kind with values of the types that branch casts to, or the cast
 * throws ClassCastException.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.auth.ui.LoginUiState
import app.auth.ui.LoginViewModel
import app.auth.ui2.SignInViewModel
import app.billing.AccessUiState
import app.billing.AccessViewModel
import app.errors.ErrorMessage
import app.main.MainViewModel
import app.main.SettingsUiState
import app.model.profile.ConnectionProfile
import app.modes.ModeOption
import app.profiles.TunnelProfilesViewModel
import app.status.StatusChecks
import app.tunnel.callbacks.LinkImportCallback
import app.tunnel.ui2.AddProfileViewModel
import app.tunnel.ui2.ClipboardReader
import app.tunnel.ui2.ConnectionMode
import app.util.ConnectionChecks
import app.vpn.SuspendAction
import app.vpn2.ExternalPolicy
import app.vpn2.SelectableEntry
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

class DispatchLambda(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val binding = first as (Any?) -> Any?
                val src = second as ProfileSource
                // Forwards only the source's id, not the whole ProfileSource, to the binding.
                binding.invoke(src.id)
                return Unit
            }
            1 -> {
                val wv = first as WebView
                val error = second as MutableState<String?>
                // Clears the shown error before reloading so a stale message is not left on screen
                // while the page loads again.
                error.value = null
                wv.reload()
                return Unit
            }
            2 -> {
                val viewModel = first as AddProfileViewModel
                val clip = (second as b2.s1_2).a()
                val raw = clip?.a
                // A null from either lookup becomes an empty string, so the trim and blank check
                // treat it like an empty clipboard.
                val value = (raw ?: "").trim().toString()
                // Blank input sets the clipboard-empty error and clears any earlier preview
                // entries instead of starting an import.
                if (value.isBlank()) {
                    viewModel.error.value = ErrorMessage(R.string.tunnel_add_error_clipboard_empty)
                    viewModel.previewEntries.value = emptyList()
                } else {
                    // The same trimmed value is given to both the reader and the callback.
                    viewModel.launchImport(ClipboardReader(viewModel, value, null, 0), LinkImportCallback(value, 2, viewModel))
                }
                return Unit
            }
            3 -> {
                val viewModel = first as AddProfileViewModel
                val uri = second as String
                // Unlike most branches, returns the view model's import result for the URI in LINK
                // mode.
                return viewModel.createImport(ConnectionMode.LINK, uri)
            }
            4 -> {
                val viewModel = first as AccessViewModel
                val uiState = second as MutableState<AccessUiState>
                val state = uiState.value
                // Subscription details take precedence over the top-level subscription; if neither
                // yields a URL, nothing is opened.
                val subscription = state.details?.subscription ?: state.subscription
                val subscriptionUrl = subscription?.url
                if (subscriptionUrl != null) {
                    viewModel.openLink(subscriptionUrl)
                }
                return Unit
            }
            5 -> {
                val viewModel = first as TunnelProfilesViewModel
                val profile = second as ConnectionProfile
                // Launched in viewModelScope, so the work is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch(block = SuspendAction(viewModel, profile, null, 13))
                return Unit
            }
            6 -> {
                val viewModel = first as TunnelProfilesViewModel
                val onDone = second as () -> Any?
                viewModel.viewModelScope.launch(block = SuspendAction(viewModel, onDone, null, 12))
                return Unit
            }
            7 -> {
                val invoke = first as (Any?, Boolean) -> Any?
                val profile = second as ConnectionProfile
                // Flips the profile's active state: an active profile is passed false and an
                // inactive one true, together with its id.
                invoke.invoke(profile.id, !profile.isActive)
                return Unit
            }
            8 -> {
                val binding = first as (Any?) -> Any?
                val mode = second as ExternalPolicy
                binding.invoke(mode)
                return Unit
            }
            9 -> {
                val invoke = first as (Any?, Any?) -> Any?
                val context = second as Context
                // The trailing slash is removed from the base before appending the register path,
                // so the joined link has a single slash there; the localized create-account text
                // is the second argument.
                invoke.invoke("https://portal.example/".removeSuffix("/") + "/register", context.getString(R.string.auth_create_account))
                return Unit
            }
            10 -> {
                val viewModel = first as LoginViewModel
                val uiState = second as State<LoginUiState>
                // Clears any prior error first, then either opens a browser or starts sign-in in
                // the view model's scope.
                viewModel.clearError()
                if (uiState.value.externalSignIn) {
                    val state = viewModel.state.value
                    // authUrl is preferred; fallbackUrl is used only when authUrl is null, and if
                    // both are null nothing opens.
                    val url = state.authUrl
                    if (url != null) {
                        viewModel.browser.open(url)
                    } else {
                        val s = state.fallbackUrl
                        if (s != null) {
                            viewModel.browser.open(s)
                        }
                    }
                } else {
                    viewModel.viewModelScope.launch(block = SuspendAction(viewModel, null, 21))
                }
                return Unit
            }
            11 -> {
                val navigation = first as NavController
                val supportExpanded = second as MutableState<Boolean>
                // Collapses the support state before navigating to the settings route.
                supportExpanded.value = false
                navigation.navigate("settings/markvpn")
                return Unit
            }
            12 -> {
                // Descriptor that lists every enum constant by name
                val serializer = first as uc.v_2
                val serialName = second as String
                val values = serializer.a
                val total = values.size
                val descriptor: uc.v0_2 = uc.u_2(serialName, total)
                // Names are added in array order, so element indices follow the order of the
                // constants.
                for (value in values) {
                    descriptor.k(value.name, false)
                }
                return descriptor
            }
            13 -> {
                // Maps each alternative JSON name to its element index, rejecting duplicates
                val descriptor = first as SerialDescriptor
                val json = second as Json
                val childAliases = LinkedHashMap<String, Int>()
                wc.k_2.j(descriptor, json)
                val count = descriptor.d()
                for (index in 0 until count) {
                    // singleOrNull yields null both when an element has no JsonNames annotation
                    // and when it has more than one, so such elements add no aliases.
                    val jsonNames = descriptor.h(index).filterIsInstance<JsonNames>().singleOrNull()
                    if (jsonNames != null) {
                        val names: Array<String>? = jsonNames.names
                        if (names != null) {
                            for (name in names) {
                                val entryKind = if (descriptor.c() == sc.i_2.h) "enum value" else "property"
                                // Example: if element 0 lists alias x and element 2 also lists x,
                                // the first stores x to 0 and the second throws a
                                // SerializationException instead of overwriting.
                                if (childAliases.containsKey(name)) {
                                    val message = "The suggested name '" + name + "' for " + entryKind + " " + descriptor.e(index) +
                                        " is already one of the names for " + entryKind + " " +
                                        descriptor.e(childAliases.getValue(name)) + " in " + descriptor
                                    throw SerializationException(message)
                                }
                                childAliases[name] = index
                            }
                        }
                    }
                }
                // An empty result becomes emptyMap; otherwise the insertion-ordered LinkedHashMap
                // itself is returned.
                return if (childAliases.isEmpty()) emptyMap<String, Int>() else childAliases
            }
            14 -> {
                val binding = first as (Any?) -> Any?
                val type = second as SelectableEntry
                binding.invoke(type)
                return Unit
            }
            15 -> {
                val viewModel = first as MainViewModel
                val onDone = second as () -> Any?
                viewModel.viewModelScope.launch(block = SuspendAction(viewModel, onDone, null, 29))
                return Unit
            }
            16 -> {
                val settingsState = first as State<SettingsUiState>
                val context = second as Context
                // Without support info the action ends; a null or blank URL also opens nothing.
                val support = settingsState.value.support.info
                if (support == null) {
                    return Unit
                }
                val executeUrl = support.url
                if (executeUrl != null) {
                    val url = if (executeUrl.isBlank()) null else executeUrl
                    if (url != null) {
                        // runCatching swallows any exception from parsing or starting the
                        // activity, for example when no app handles the VIEW intent, so the tap
                        // just does nothing.
                        runCatching {
                            val uri = Uri.parse(url)
                            context.startActivity(Intent("android.intent.action.VIEW", uri))
                        }
                    }
                }
                return Unit
            }
            else -> {
                val viewModel = first as SignInViewModel
                val mode = (second as ModeOption).mode
                val uiState = viewModel.uiState
                val state = uiState.value
                val busy = state.isBusy
                val connection = state.connectionState
                // Switching is refused while busy or transitioning, and picking the mode already
                // selected proceeds only when reselectAllowed is true.
                if (!busy && !ConnectionChecks.isTransitioning(connection) && (mode != state.selectedMode || state.reselectAllowed)) {
                    val options = ConnectionChecks.toArrayList(state.modeCatalog?.options)
                    // With no options the selection is left unchanged.
                    if (options.isNotEmpty()) {
                        // Only switch to a mode the catalog marks as available
                        if (options.none { it.mode == mode && it.available }) {
                            return Unit
                        }
                        // Retries compareAndSet until it succeeds, so a concurrent update to the
                        // state is not overwritten; only selectedMode changes in the copy.
                        do {
                            val current = uiState.value
                        } while (!uiState.compareAndSet(current, current.copy(selectedMode = mode)))
                        // A refresh is requested only while connected.
                        if (StatusChecks.isConnected(connection)) {
                            viewModel.refresh(true)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
