/*
 * Builds suspend lambdas that defer profile-loading work until they are invoked. One passes text
 * and an optional number to a TextLoader. The other reads a bitmap's pixels into a luminance
 * source, decodes a QR code from it, and sends the trimmed result to the profile repository.
 */
package app.vpn

import android.graphics.Bitmap
import app.model.profile.ImportSource
import app.tunnel.ui2.ProfileImportViewModel
import app.tunnel.ui2.isUrl
import app.tunnel.ui2.repository
import ia.c
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Nothing runs when this is called; the returned lambda yields whatever TextLoader.load returns.
 */
internal fun loadTextTask(text: String, value: Int?): suspend () -> Any? = {
    TextLoader().load(text, value)
}

/** Decodes the QR code in [bitmap] and imports the profile text or link it contains. */
internal fun importQrBitmapTask(viewModel: ProfileImportViewModel, bitmap: Bitmap): suspend () -> Any? = {
    val repository = viewModel.repository
    val width = bitmap.width
    val height = bitmap.height
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    val source = RGBLuminanceSource(width, height, pixels)
    val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
    val reader = MultiFormatReader()
    reader.c()
    val text = reader.decodeWithState(binaryBitmap).text?.trim() ?: ""
    if (text.isBlank()) {
        // A missing or blank decoded text fails the task instead of importing an empty profile.
        throw IllegalStateException("The QR code does not contain a profile.")
    }
    if (!ProfileImportViewModel.isUrl(text)) {
        // Text that is not a URL is imported directly, tagged with the QR source and label.
        repository.importText(text, ImportSource.QR, "QR", false)
    } else {
        // A URL goes to the remote import path instead of being stored as profile text.
        repository.importRemote(text, false)
    }
}
