package app.tunnel.ui2

import app.model.profile.ImportedProfile
import app.model.profile.ManualProfileDraft

/**
 * Defaults describe an empty screen: link mode, blank drafts, no previews and not loading.
 * selectedPreviewIndex stays 0 even when previews is empty.
 */
internal data class TunnelAddConnectionUiState(
    val mode: ConnectionMode = ConnectionMode.LINK,
    val linkDraft: String = "",
    val importProfileName: String = "",
    val previews: List<ImportedProfile> = emptyList(),
    val selectedPreviewIndex: Int = 0,
    val message: ErrorMessage2? = null,
    val manualDraft: ManualProfileDraft = ManualProfileDraft(),
    val isLoading: Boolean = false,
)
