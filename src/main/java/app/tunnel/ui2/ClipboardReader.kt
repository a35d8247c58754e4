/*
 * Turns a pasted link or text into import previews through the view model's import coordinator.
 */
package app.tunnel.ui2

import app.model.profile.ImportedProfile
import app.model.profile.SyncState

internal suspend fun ClipboardReader(
    variant: Int,
    viewModel: AddProfileViewModel,
    link: String,
): List<ImportedProfile> {
    val coordinator = viewModel.importCoordinator
    return if (variant == 0) {
        // With variant 0, non-HTTP text is parsed locally as clipboard text, and HTTP URLs are
        // fetched remotely. Every other variant always treats the input as a remote link.
        if (!AddProfileViewModel.isHttpUrl(link)) {
            coordinator.parseImportText(link, SyncState.CLIPBOARD, "Clipboard", false)
        } else {
            coordinator.previewRemoteLink(link, false)
        }
    } else {
        coordinator.previewRemoteLink(link, false)
    }
}
