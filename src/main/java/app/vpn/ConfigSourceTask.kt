/*
 * Runs one of three tasks chosen by kind, each casting its untyped arguments to the types that
 * kind expects, so a caller passing mismatched arguments gets a ClassCastException. Kind 0 runs a
 * coroutine block built from a URL string, an OkHttpClient and a RegionProbe. Kind 1 loads an
 * import source from a content Uri. Any other kind updates a profile through the DAO and hands two
 * helper objects to one call.
 */
package app.vpn

import android.content.Context
import android.net.Uri
import app.data.dao.ProfileDao
import app.model.profile.SyncState
import app.tunnel.ui.readLimitedBytes
import app.tunnel.ui2.AddProfileViewModel
import kotlinx.coroutines.coroutineScope
import n0.ProfileDaoSource
import okhttp3.OkHttpClient
import site.elrivan.marktunnel.R
import ub.ItemContent

internal suspend fun ConfigSourceTask(kind: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?): Any? {
    when (kind) {
        0 -> {
            return coroutineScope(
                androidx.lifecycle.l0_2(firstArg as String, secondArg as OkHttpClient, thirdArg as RegionProbe, null, 13),
            )
        }
        1 -> {
            val uri = secondArg as Uri
            val context = firstArg as Context
            val importer = (thirdArg as AddProfileViewModel).importCoordinator
            val stream = context.getContentResolver().openInputStream(uri)
            var text: String? = null
            if (stream != null) {
                // The stream is closed by use after the limited read, and the decoded text is
                // trimmed before the blank check.
                text = stream.use { String(readLimitedBytes(it), Charsets.UTF_8) }.trim()
            }
            // A Uri the resolver cannot open leaves text null, so it fails with the same
            // empty-file error as a blank file.
            val s = text ?: ""
            if (s.isBlank()) {
                throw IllegalStateException(context.getString(R.string.tunnel_add_error_file_empty))
            }
            // Content that is an HTTP link is previewed as a remote source; anything else is
            // parsed as import text, labelled with the Uri's last path segment.
            if (!AddProfileViewModel.isHttpUrl(s)) {
                return importer.parseImportText(s, SyncState.FILE, uri.getLastPathSegment(), false)
            }
            return importer.previewRemoteLink(s, false)
        }
        else -> {
            val profileDao = firstArg as ProfileDao
            profileDao.update(secondArg)
            val h = ProfileDaoSource(profileDao, 1)
            val n = androidx.lifecycle.n0_2(thirdArg as ItemContent, profileDao, null, 28)
            androidx.compose.material3.internal.a_2.a(h, n)
            return Unit
        }
    }
}
