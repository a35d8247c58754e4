/*
 * Decodes a picked image into a bitmap, then runs the QR import task on it and returns the
 * profiles it yields.
 */
package app.tunnel.ui2

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.model.profile.ImportedProfile
import app.vpn.importQrBitmapTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A chosen picture's QR code through the QR import (app.vpn's importQrBitmapTask). */
suspend fun importQrImage(context: Context, uri: Uri, viewModel: AddProfileViewModel): List<ImportedProfile> {
    // A missing stream and an undecodable picture both leave a null bitmap and fail here.
    val bitmap = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } ?: throw IllegalStateException("The picture could not be read.")
    // Scanning is CPU work, so it runs on the Default dispatcher.
    val profiles = withContext(Dispatchers.Default) { importQrBitmapTask(viewModel, bitmap).invoke() }
    @Suppress("UNCHECKED_CAST")
    return profiles as List<ImportedProfile>
}
