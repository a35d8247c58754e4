package app.tunnel.ui2

import app.model.profile.ImportedProfile
import app.model.profile.ManualProfileDraft
import message.UiText

/**
 * The add-connection screen: the chosen mode, the typed link and profile name, the previewed
 * profiles with the selected one, an error, the manual form and whether a preview is loading.
 */
data class AddConnectionUiState(
    val mode: ConnectionMode = ConnectionMode.LINK,
    val url: String = "",
    val profileName: String = "",
    val previewItems: List<ImportedProfile> = emptyList(),
    val selectedPreviewIndex: Int = 0,
    val errorMessage: UiText? = null,
    val draft: ManualProfileDraft = ManualProfileDraft(),
    val isPreviewing: Boolean = false,
) {
    // The screen files' names for the same fields.
    val linkDraft: String get() = url
    val importProfileName: String get() = profileName
    val previews: List<ImportedProfile> get() = previewItems
    val message: UiText? get() = errorMessage
    val manualDraft: ManualProfileDraft get() = draft
    val isLoading: Boolean get() = isPreviewing
}
