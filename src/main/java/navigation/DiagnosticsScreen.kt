/*
 * Shows tunnel diagnostics from a TunnelDiagnosticsViewModel built from the profile DAO, the
 * profile repository and the connection supervisor's UI flow. The screen lists the active
 * profile's name, the reconnect attempt count, the report text and one card per stored diagnostic
 * event. The copy and share buttons pass the current report string to the clipboard and to a
 * system chooser, and clear asks the view model to drop the logs. Whether the full report is
 * expanded is kept in saved state.
 */
package navigation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.model.profile.DiagnosticEvent
import app.tunnel.ui3.TunnelDiagnosticsViewModel
import site.elrivan.marktunnel.R

/**
 * The `settings/diagnostics` route: the tunnel's reconnect count and active profile, the stored
 * diagnostic events, and the report, which can be copied, shared or shown in full; the log can be
 * cleared.
 */
@Composable
fun DiagnosticsScreen(navController: NavHostController, appContainer: AppContainer) {
    // The factory's initializer runs only when this store owner has no such view model yet; later
    // compositions get the same instance.
    val viewModel: TunnelDiagnosticsViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                TunnelDiagnosticsViewModel(
                    appContainer.database.profileDao,
                    appContainer.profileRepository,
                    appContainer.tunnelConnectionSupervisor.uiFlow,
                )
            }
        },
    )
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Saveable, so the expanded report stays open across rotation and process restore.
    var reportExpanded by rememberSaveable { mutableStateOf(false) }
    // Only DiagnosticEvent elements are listed, and any other element in state.events is dropped;
    // the filter reruns only when the events list changes.
    val events = remember(state.events) { state.events.filterIsInstance<DiagnosticEvent>() }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TextButton(onClick = { navController.popBackStack() }) { Text(stringResource(R.string.common_back)) }
        Text(stringResource(R.string.tunnel_diagnostics_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.tunnel_diagnostics_subtitle), style = MaterialTheme.typography.bodyMedium)
        // Falls back to the no-profile string when the state has no active profile.
        Text(state.activeProfile?.name ?: stringResource(R.string.tunnel_diagnostics_no_profile))
        // The reconnect attempt count is the format argument of the string resource, for example 3
        // for three attempts.
        Text(stringResource(R.string.tunnel_diagnostics_reconnects, state.snapshot.reconnectAttempt))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Copy and share read state.report when clicked, so they use the report of the latest
            // composition.
            OutlinedButton(onClick = { copyReport(context, state.report) }) {
                Text(stringResource(R.string.tunnel_diagnostics_copy))
            }
            OutlinedButton(onClick = { shareReport(context, state.report) }) {
                Text(stringResource(R.string.tunnel_diagnostics_share))
            }
            // clearLogs is handed over as a method reference, so the button calls it with no
            // arguments.
            OutlinedButton(onClick = viewModel::clearLogs) {
                Text(stringResource(R.string.tunnel_diagnostics_clear))
            }
        }
        TextButton(onClick = { reportExpanded = !reportExpanded }) {
            Text(stringResource(R.string.tunnel_diagnostics_report))
        }
        // The full report text is composed only while expanded.
        if (reportExpanded) {
            Text(state.report, style = MaterialTheme.typography.bodySmall)
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keyed by event id; two events with the same id would make LazyColumn throw.
            items(events, key = { it.id }) { event ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text("${event.level} · ${event.stage}", style = MaterialTheme.typography.labelMedium)
                        Text(event.message, style = MaterialTheme.typography.bodyMedium)
                        // The details line shows only for non-null, non-blank details, so a
                        // details value of "  " adds no line.
                        event.details?.takeIf { it.isNotBlank() }?.let {
                            Text(it, style = MaterialTheme.typography.bodySmall)
                        }
                        // The timestamp is shown as the event holds it, with no formatting here.
                        Text(event.timestamp, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/**
 * Replaces the current primary clip with the report as plain text, labelled with the report title.
 */
private fun copyReport(context: Context, report: String) {
    // The clipboard service key returns a ClipboardManager on Android, so the cast holds.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.tunnel_diagnostics_report), report))
}

private fun shareReport(context: Context, report: String) {
    // A plain-text send intent with the report title as subject and the report as body.
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.tunnel_diagnostics_report))
        .putExtra(Intent.EXTRA_TEXT, report)
    // Wrapped in a chooser titled with the share label; FLAG_ACTIVITY_NEW_TASK lets startActivity
    // work when the context is not an Activity.
    context.startActivity(
        Intent.createChooser(send, context.getString(R.string.tunnel_diagnostics_share))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
