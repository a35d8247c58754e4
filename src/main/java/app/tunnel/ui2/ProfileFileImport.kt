package app.tunnel.ui2

import android.content.Context
import android.net.Uri
import app.model.profile.ImportedProfile
import app.model.profile.SyncState
import app.tunnel.ui.readLimitedBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import site.elrivan.marktunnel.R

/**
 * A chosen file's text through the importer (the file branch of app.vpn.ConfigSourceTask): an
 * empty file is refused, a file holding an http(s) link is previewed as that link, anything else
 * is parsed as file content named after the file.
 */
suspend fun importProfileFile(context: Context, uri: Uri, viewModel: AddProfileViewModel): List<ImportedProfile> {
    val importer = viewModel.importCoordinator
    val text = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)?.use { String(readLimitedBytes(it), Charsets.UTF_8) }?.trim()
    }
    // A null stream is treated like an empty file.
    val s = text ?: ""
    if (s.isBlank()) {
        throw IllegalStateException(context.getString(R.string.tunnel_add_error_file_empty))
    }
    if (!AddProfileViewModel.isHttpUrl(s)) {
        return importer.parseImportText(s, SyncState.FILE, uri.lastPathSegment, false)
    }
    return importer.previewRemoteLink(s, false)
}
