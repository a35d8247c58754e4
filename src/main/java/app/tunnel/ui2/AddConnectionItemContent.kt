/*
 * Builds the body of a lazy-list item for the add-connection screen, picking a composable by kind
 * and wiring its callbacks to the view model. The returned lambda reads state.value each time it
 * runs, so the item recomposes when the UI state changes.
 */
package app.tunnel.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.tunnel.ui.ProfileList
import app.tunnel.ui.ProfileSheetItem

// Item content for the add-connection list: 0 shows the manual setup sheet, anything else the import previews.
internal fun AddConnectionItemContent(
    kind: Int,
    viewModel: AddProfileViewModel,
    state: State<TunnelAddConnectionUiState>,
): @Composable LazyItemScope.() -> Unit = {
    when (kind) {
        // Field edits and the preview action pass straight to the view model's updateManualDraft
        // and previewManual methods.
        0 -> ProfileSheetItem(
            draft = state.value.manualDraft,
            isLoading = state.value.isLoading,
            updateField = viewModel::updateManualDraft,
            onPreview = viewModel::previewManual,
        )
        else -> ProfileList(
            previews = state.value.previews,
            selectedIndex = state.value.selectedPreviewIndex,
            importName = state.value.importProfileName,
            isLoading = state.value.isLoading,
            onImportNameChange = viewModel::updateImportProfileName,
            onSelect = viewModel::selectPreview,
            onImport = ProfileSource(viewModel, 2),
            onCancel = ProfileSource(viewModel, 3),
        )
    }
}
