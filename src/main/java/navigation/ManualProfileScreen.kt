/*
 * Reads two flows from the shared add-profile view model: uiState for mode, loading, error and
 * previews, and manualDraft for the manual fields. Three chips pick the input mode, and each one
 * passes its mode to reset before anything else happens. The input area below follows the chosen
 * mode, while the error text and preview list always show, so a file that arrives through the
 * host's picker still appears here. The screen closes by the back stack only when saveEvents
 * emits.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.tunnel.ui2.sharedAddProfileViewModel
import app.tunnel.ui2.ClipboardReader
import app.tunnel.ui2.ConnectionMode
import app.tunnel.ui2.ProfileSource
import app.tunnel.ui.ProfileList
import app.tunnel.ui.ProfileSheetItem
import site.elrivan.marktunnel.R

/**
 * The `profiles/add/manual` route: a profile from a link or from the manual fields is previewed
 * through AddProfileViewModel, then saved, and the screen closes. A file import goes through
 * [onImportProfileFile], which the route table hands in: the host's document picker, whose file
 * is previewed here (the view model is the activity's, shared with the host).
 */
@Composable
fun ManualProfileScreen(appContainer: AppContainer, navController: NavHostController, onImportProfileFile: () -> Unit) {
    val viewModel = sharedAddProfileViewModel(appContainer)
    val state by viewModel.uiState.collectAsState()
    val draft by viewModel.manualDraft.collectAsState()
    val context = LocalContext.current
    // The link text is kept in this composition, not in the view model. It survives recomposition
    // but is lost when the route leaves composition.
    var link by remember { mutableStateOf("") }
    // Keyed on the view model, so collection starts once and restarts only if a different instance
    // comes back. Each emitted save pops one entry, and collection stops when the screen leaves
    // composition.
    LaunchedEffect(viewModel) {
        viewModel.saveEvents.collect { navController.popBackStack() }
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = state.mode == ConnectionMode.LINK,
                onClick = { viewModel.reset(ConnectionMode.LINK) },
                label = { Text(stringResource(R.string.tunnel_add_mode_link)) },
            )
            FilterChip(
                selected = state.mode == ConnectionMode.MANUAL,
                onClick = { viewModel.reset(ConnectionMode.MANUAL) },
                label = { Text(stringResource(R.string.tunnel_add_mode_manual)) },
            )
            // Reset runs before the picker opens, so the state is already in FILE mode when the
            // host's picked file comes back to be previewed.
            FilterChip(
                selected = state.mode == ConnectionMode.FILE,
                onClick = {
                    viewModel.reset(ConnectionMode.FILE)
                    onImportProfileFile()
                },
                label = { Text(stringResource(R.string.tunnel_add_mode_file)) },
            )
        }
        // MANUAL shows the draft editor. FILE shows no input here, since the picker supplies it.
        // Any other mode, such as LINK, shows the link field and preview button.
        if (state.mode == ConnectionMode.MANUAL) {
            ProfileSheetItem(draft, state.isLoading, viewModel::updateManualDraft, viewModel::previewManual)
        } else if (state.mode != ConnectionMode.FILE) {
            OutlinedTextField(link, { link = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.tunnel_add_link_label)) })
            // The link is trimmed when tapped, so leading or trailing spaces from a paste never
            // reach the preview. startPreview gets a lambda that builds the reader, not the text
            // itself.
            OutlinedButton(onClick = { viewModel.startPreview({ ClipboardReader(0, viewModel, link.trim()) }) }) {
                Text(stringResource(R.string.tunnel_add_preview))
            }
        }
        // The error line is outside the mode branches, so it shows for every mode, including FILE.
        state.errorMessage?.let { Text(it.userMessage(context), color = MaterialTheme.colorScheme.error) }
        // The list gets the previews, the selected index and the editable import name from
        // uiState. Its last two arguments are ProfileSource values over the same view model, told
        // apart only by their number.
        ProfileList(
            state.previews,
            state.selectedPreviewIndex,
            state.importProfileName,
            state.isLoading,
            viewModel::updateImportProfileName,
            viewModel::selectPreview,
            ProfileSource(viewModel, 2),
            ProfileSource(viewModel, 3),
        )
    }
}
