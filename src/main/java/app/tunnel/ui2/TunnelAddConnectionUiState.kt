/*
 * Immutable snapshot read by the add-connection UI. The defaults give link mode, empty inputs, no
 * previews, the first preview selected, no message and no loading.
 */
package app.tunnel.ui2

import app.model.profile.ImportedProfile
import app.model.profile.ManualProfileDraft
import app.ui.text.ErrorText

internal data class TunnelAddConnectionUiState(
    val mode: ConnectionMode = ConnectionMode.LINK,
    val linkDraft: String = "",
    val importProfileName: String = "",
    val previews: List<ImportedProfile> = emptyList(),
    val selectedPreviewIndex: Int = 0,
    val message: ErrorText? = null,
    val manualDraft: ManualProfileDraft = ManualProfileDraft(),
    val isLoading: Boolean = false,
)
