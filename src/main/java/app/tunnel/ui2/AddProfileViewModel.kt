/*
 * Keeps the add-profile screen's state in separate MutableStateFlows: the mode, link, typed name,
 * manual draft, previews, selected index, error and a busy flag. These flows are merged into one
 * uiState. startPreview runs a loader in viewModelScope, and a request counter shared with reset
 * lets only the newest run write its results. refreshPreview saves the current previews through
 * the repository, names them from the typed name or from the previews, and emits a SavedProfile on
 * saveEvents. reset cancels any load and sets every field back to its start value.
 */
package app.tunnel.ui2

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.subscription.TunnelImporter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import message.ErrorMessage
import message.UiText
import app.model.profile.ImportedProfile
import app.model.profile.ManualProfileDraft
import app.model.profile.SyncState
import app.mapping.ProfileRepository
import site.elrivan.marktunnel.R
import ui.failureText

class AddProfileViewModel(
    private val repository: ProfileRepository,
    val importCoordinator: TunnelImporter
) : ViewModel() {
    private val mode = MutableStateFlow(ConnectionMode.LINK)
    private val url = MutableStateFlow("")
    private val nameInput = MutableStateFlow("")
    private val previewItems = MutableStateFlow<List<ImportedProfile>>(emptyList())
    private val selectedIndex = MutableStateFlow(0)
    private val errorMessage = MutableStateFlow<UiText?>(null)
    private val draft = MutableStateFlow(ManualProfileDraft())
    /** The manual form, as the manual preview reads it. */
    internal val manualDraft: MutableStateFlow<ManualProfileDraft> get() = draft

    private val isPreviewing = MutableStateFlow(false)
    /**
     * There is no replay, so an event emitted while nothing collects is lost. The one-slot buffer
     * lets emit return at once even when a collector is slow.
     */
    private val saveRequests = MutableSharedFlow<SavedProfile>(extraBufferCapacity = 1)
    val saveEvents: SharedFlow<SavedProfile> = saveRequests.asSharedFlow()

    private var importJob: Job? = null

    /**
     * combine's typed overloads take at most five flows, so the nine values are merged in stages.
     * Until the first merged value arrives, collectors see AddConnectionUiState(), and sharing
     * stops five seconds after the last collector leaves.
     */
    val uiState: StateFlow<AddConnectionUiState> = combine(
        combine(mode, url, nameInput, previewItems, selectedIndex) { currentMode, currentUrl, name, items, index ->
            AddConnectionUiState(
                mode = currentMode,
                url = currentUrl,
                profileName = name,
                previewItems = items,
                selectedPreviewIndex = index
            )
        },
        errorMessage,
        draft
    ) { state, error, manualDraft ->
        state.copy(errorMessage = error, draft = manualDraft)
    }.combine(isPreviewing) { state, previewing ->
        state.copy(isPreviewing = previewing)
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AddConnectionUiState())

    /**
     * This is the id of the newest request, raised by reset and by each startPreview. A preview
     * run writes results only while its id still equals it.
     */
    private var jobCounter = 0L

    fun reset(newMode: ConnectionMode) {
        importJob?.cancel()
        importJob = null
        // runCatching also catches the CancellationException of the cancelled run. Raising the
        // counter makes that run's onFailure return before it writes an error.
        jobCounter += 1L
        mode.value = newMode
        url.value = ""
        nameInput.value = ""
        draft.value = ManualProfileDraft()
        previewItems.value = emptyList()
        selectedIndex.value = 0
        errorMessage.value = null
        isPreviewing.value = false
    }

    fun startPreview(
        loadBlock: suspend () -> List<ImportedProfile>,
        draftSupplier: (() -> Unit)? = null,
        errorRes: Int = R.string.tunnel_add_error_preview_failed
    ) {
        importJob?.cancel()
        // For example, with the counter at 3, preview A gets 4 and a later preview B gets 5. When
        // A finishes it sees 5, not 4, and writes nothing, not even the busy flag.
        val requestId = ++jobCounter
        importJob = viewModelScope.launch {
            // Old previews and errors are cleared before loading, so the screen never shows a
            // stale result next to the spinner.
            isPreviewing.value = true
            errorMessage.value = null
            previewItems.value = emptyList()
            selectedIndex.value = 0
            runCatching {
                loadBlock()
            }.onSuccess { items ->
                // Results of a superseded preview are ignored.
                if (requestId != jobCounter) return@onSuccess
                previewItems.value = items
                selectedIndex.value = 0
                // The supplier runs only after a successful load by the newest request.
                draftSupplier?.invoke()
            }.onFailure { error ->
                if (requestId != jobCounter) return@onFailure
                errorMessage.value = failureText(errorRes, error)
            }
            // Only the newest run clears the busy flag, so an older run that finishes late cannot
            // hide the newer run's spinner.
            if (requestId == jobCounter) {
                isPreviewing.value = false
            }
        }
    }

    /**
     * Shows a message in place of the previews, as the add dialog does for an empty link or an
     * empty clipboard.
     */
    internal fun showError(message: UiText) {
        // isPreviewing is left as it is.
        errorMessage.value = message
        previewItems.value = emptyList()
    }

    /** The name the saved profiles get; blank derives one from the previews. */
    fun updateImportProfileName(name: String) {
        nameInput.value = name
    }

    /** The previewed profile that becomes the active one on save. */
    fun selectPreview(index: Int) {
        selectedIndex.value = index
    }

    /** One change of the manual form, applied to the current draft. */
    fun updateManualDraft(update: (ManualProfileDraft) -> ManualProfileDraft) {
        // The update receives the current draft, and whatever it returns replaces the draft.
        draft.value = update(draft.value)
    }

    /** Previews the profile the manual form describes. */
    fun previewManual() {
        // This goes through startPreview with the default error text and no draft supplier, so the
        // same request-counter rules apply.
        startPreview({ ManualProfileBuilder(this) })
    }

    /**
     * Saves every current preview and passes enabled on as connectNow. With no previews it only
     * sets an error and saves nothing.
     */
    fun refreshPreview(enabled: Boolean) {
        val currentSources = previewItems.value
        if (currentSources.isEmpty()) {
            errorMessage.value = ErrorMessage(R.string.tunnel_add_error_no_preview)
            return
        }
        val sources = currentSources
        // The list read above is the one saved, even if the previews change while the save runs.
        viewModelScope.launch {
            saveProfiles(sources, enabled)
        }
    }

    private suspend fun saveProfiles(selectedItems: List<ImportedProfile>, connectNow: Boolean) {
        val requestedName = nameInput.value.trim()
        // Without a typed name, derive one from the items, then from the current input.
        val profileName = requestedName.ifBlank {
            // A typed name wins. Otherwise the first item that yields a name is used, then a name
            // derived from the mode and link, then the fixed fallback.
            selectedItems.firstNotNullOfOrNull(::nameFromItem)
                ?: defaultName(mode.value, url.value)
                ?: "Imported profile"
        }
        runCatching {
            // Only items whose syncState is not MANUAL get the shared name. A MANUAL item keeps
            // its own name.
            val itemsToSave = selectedItems.map { item ->
                if (item.syncState != SyncState.MANUAL) item.copy(name = profileName) else item
            }
            // refreshPreview only calls this with a non-empty list, so lastIndex is at least 0. An
            // index of 4 with three items becomes 2.
            val targetIndex = selectedIndex.value.coerceIn(0, selectedItems.lastIndex)
            repository.saveProfiles(ArrayList(itemsToSave), targetIndex)
        }
            .onSuccess { savedProfiles ->
                val selectedSaved = savedProfiles.getOrNull(
                    selectedIndex.value.coerceIn(0, savedProfiles.lastIndex)
                ) ?: savedProfiles.last()
                saveRequests.emit(SavedProfile(selectedSaved.id, connectNow))
            }
            .onFailure { error ->
                errorMessage.value = failureText(R.string.tunnel_add_error_save_failed, error)
            }
    }

    /**
     * Tries the local file name first, then the source URI, then the label. "work.conf" gives
     * "work", and ".conf" stays ".conf" because the text before the dot is blank.
     */
    private fun nameFromItem(item: ImportedProfile): String? {
        val fileName = item.localFileName
        val source = item.sourceUri
        val label = item.sourceLabel

        if (!fileName.isNullOrBlank()) {
            val baseName = fileName.trim().substringBefore('.').ifBlank { fileName.trim() }
            return baseName
        }

        if (!source.isNullOrBlank()) {
            val sourceValue = source.trim()
            // Returns here even when nameFromUrl falls back to the whole source text.
            return nameFromUrl(sourceValue)
        }

        if (!label.isNullOrBlank()) {
            val normalizedLabel = label.trim()
            // Labels that look like links, or that are one of the generic source words, are
            // skipped, so the item yields null.
            if (normalizedLabel.isNotBlank() && !normalizedLabel.isHttpUrl() && !normalizedLabel.contains("://") &&
                normalizedLabel.lowercase() !in setOf("clipboard", "qr", "manual")
            ) {
                return label.trim()
            }
        }

        return null
    }

    private fun nameFromUrl(url: String): String {
        val parsed = runCatching { Uri.parse(url) }.getOrNull()
        val fileName = parsed?.lastPathSegment?.trim().orEmpty()
        if (fileName.isNotBlank()) {
            return fileName.substringBefore('.').ifBlank { fileName }
        }
        return parsed?.host?.trim()?.takeIf { it.isNotBlank() } ?: url
    }

    /**
     * This is the same check as the companion's isHttpUrl, used here by nameFromItem and
     * defaultName.
     */
    private fun String.isHttpUrl(): Boolean {
        val value = trim()
        return value.startsWith("https://", ignoreCase = true) || value.startsWith("http://", ignoreCase = true)
    }

    companion object {
        /** Whether pasted text is an http(s) link, which is fetched rather than parsed. */
        fun isHttpUrl(value: String): Boolean {
            val trimmed = value.trim()
            return trimmed.startsWith("https://", ignoreCase = true) || trimmed.startsWith("http://", ignoreCase = true)
        }
    }

    /**
     * FILE "vpn.ovpn" gives "vpn". CLIPBOARD text that is not an http(s) link still gets the fixed
     * name. MANUAL and REMOTE return null, so the caller uses "Imported profile".
     */
    private fun defaultName(mode: ConnectionMode, rawValue: String?): String? = when (mode) {
        ConnectionMode.LINK -> rawValue?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.let(::nameFromUrl)
        ConnectionMode.FILE -> rawValue?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.let { it.substringBefore('.').ifBlank { it } }
        ConnectionMode.QR -> "QR profile"
        ConnectionMode.CLIPBOARD -> rawValue?.trim()
            ?.takeIf { it.isHttpUrl() }
            ?.let(::nameFromUrl) ?: "Imported profile"
        ConnectionMode.MANUAL -> null
        ConnectionMode.REMOTE -> null
    }
}
