/*
 * Runs one preview load and tags it with requestId, so that only the request matching
 * viewModel.jobCounter may write results or clear the loading state. The previous previews,
 * selection and error are cleared before loadBlock runs on the IO dispatcher.
 */
package app.tunnel.ui2

import android.util.Log
import app.model.profile.ImportedProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun PreviewLoader(
    viewModel: AddProfileViewModel,
    requestId: Long,
    draftSupplier: (() -> String)?,
    selectedIndex: Int,
    loadBlock: suspend () -> List<ImportedProfile>,
) {
    viewModel.isPreviewing.value = true
    viewModel.previewItems.value = emptyList()
    viewModel.selectedIndex.value = 0
    viewModel.errorMessage.value = null
    try {
        val previews = withContext<List<ImportedProfile>>(Dispatchers.IO) { loadBlock() }
        // A superseded request returns without touching state, and the finally block also skips
        // the reset because the ids differ.
        if (requestId != viewModel.jobCounter) return
        viewModel.selectedIndex.value = 0
        if (viewModel.nameInput.value.isBlank()) {
            // A name the user has already typed is kept, and a null supplier leaves the name
            // empty.
            viewModel.nameInput.value = draftSupplier?.invoke() ?: ""
        }
        viewModel.previewItems.value = previews
        if (previews.isEmpty()) {
            // A load that succeeds but finds no profiles is still reported as an error.
            viewModel.errorMessage.value = ErrorMessage(selectedIndex)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown, so it is neither logged nor shown as a preview failure.
        throw e
    } catch (e: Throwable) {
        if (requestId != viewModel.jobCounter) return
        Log.e("TunnelImport", "Preview failed in UI flow", e)
        viewModel.errorMessage.value = ConsentScreens.previewFailureMessage(selectedIndex, e)
        viewModel.previewItems.value = emptyList()
    } finally {
        // Only the latest request may reset the loading state.
        if (requestId == viewModel.jobCounter) {
            viewModel.isPreviewing.value = false
            viewModel.importJob = null
        }
    }
}
