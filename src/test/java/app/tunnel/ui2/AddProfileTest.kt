/*
 * Drives AddProfileViewModel over a database built by MarkVpnDatabaseFactory to check adding
 * profiles from a link, the manual form, a QR picture and a file, and the errors for unusable
 * input. Each import hands a suspend loader to startPreview; previewAndSave waits for previews,
 * calls refreshPreview(false) and waits until the repository lists a profile. A collector on the
 * main dispatcher keeps uiState subscribed for the whole test, and waitFor idles the main looper
 * so state updates can land.
 */
package app.tunnel.ui2

import testing.closeAfterOpen
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.mapping.ProfileRepository
import app.model.profile.ManualProfileDraft
import app.model.profile.ProtocolType
import app.subscription.TunnelImporter
import app.ui.text.PlainErrorMessage
import app.model.profile.SyncState
import app.vpn.importQrBitmapTask
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import site.elrivan.mobilevpn.data.local.MarkVpnDatabaseFactory

/** Adding profiles: a link and the manual form are previewed, saved and listed; bad input shows the importer's error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddProfileTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val database = MarkVpnDatabaseFactory.build(context, "profiles-test.db")
    private val repository = ProfileRepository(database.profileDao)
    private val viewModel = AddProfileViewModel(repository, TunnelImporter())
    /**
     * The collected values are discarded; the test reads uiState.value and only needs the flow to
     * have a subscriber.
     */
    private val collector = CoroutineScope(Dispatchers.Main).apply { launch { viewModel.uiState.collect {} } }

    @After
    fun close() {
        // Cancels the collector before closing the database the view model reads.
        collector.cancel()
        database.closeAfterOpen()
    }

    /**
     * Polls condition for up to 10 seconds, idling the main looper between checks so
     * main-dispatcher work, such as the collector and view-model updates, can run.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Checked before idling, so a condition that never holds fails with "timed out"
            // instead of looping.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun previewAndSave(load: suspend () -> List<app.model.profile.ImportedProfile>) {
        viewModel.startPreview(load)
        waitFor { viewModel.uiState.value.previews.isNotEmpty() }
        // Called once a preview exists; after it the repository must list a profile, or the wait
        // below times out.
        viewModel.refreshPreview(false)
        // Each poll reads the repository's first emission afresh.
        waitFor { runBlocking { repository.observeProfiles().first() }.isNotEmpty() }
    }

    @Test
    fun linkIsImportedAndListed() {
        val link = "vless://0b5a3c9e-1111-4222-8333-944455556666@vpn.example.net:8443?security=tls&sni=vpn.example.net&type=ws&path=%2Fws#Home"
        // The loader builds its profiles from this link when startPreview runs it.
        previewAndSave { ClipboardReader(1, viewModel, link) }
        val saved = runBlocking { repository.observeProfiles().first() }.single()
        assertEquals(ProtocolType.VLESS, saved.protocol)
        assertEquals(8443, saved.serverPort)
        // The UUID from the link appears in the saved config JSON.
        assertTrue(saved.configText.contains("\"uuid\":\"0b5a3c9e-1111-4222-8333-944455556666\""))
        assertTrue(saved.isActive)
    }

    @Test
    fun manualProfileIsSavedUnderItsDefaultName() {
        viewModel.manualDraft.value = ManualProfileDraft(protocol = ProtocolType.TROJAN, serverAddress = "10.0.0.5", serverPort = "443", secret = "pw")
        previewAndSave { ManualProfileBuilder(viewModel) }
        val saved = runBlocking { repository.observeProfiles().first() }.single()
        assertEquals("Trojan 10.0.0.5", saved.name)
    }

    @Test
    fun badLinkShowsTheImportersError() {
        // Text with no profile link in it ends in a message, not a preview.
        viewModel.startPreview({ ClipboardReader(0, viewModel, "hello there") })
        waitFor { viewModel.uiState.value.message != null }
        assertEquals(PlainErrorMessage("No supported VPN profiles were found."), viewModel.uiState.value.message)
    }

    @Test
    fun serviceSubscriptionLinkIsRefused() {
        // An https subscription link for the service is refused with its own message rather than
        // imported.
        viewModel.startPreview({ ClipboardReader(0, viewModel, "https://service.example/sub/abc") })
        waitFor { viewModel.uiState.value.message != null }
        val message = viewModel.uiState.value.message as PlainErrorMessage
        assertTrue(message.text.startsWith("This is a MARKTUN service link"))
    }

    @Test
    fun qrPictureIsImportedAndListed() {
        // Encodes a Trojan link as a 240 by 240 QR matrix.
        val matrix = QRCodeWriter().encode("trojan://secret@qr.example.net:8443#Office", BarcodeFormat.QR_CODE, 240, 240)
        // Pixel i sits at column i % width and row i / width; set modules become black, the rest
        // white.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE }
        val picture = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        @Suppress("UNCHECKED_CAST")
        previewAndSave { importQrBitmapTask(viewModel, picture)() as List<app.model.profile.ImportedProfile> }
        val saved = runBlocking { repository.observeProfiles().first() }.single()
        assertEquals("qr.example.net", saved.serverAddress)
        // A profile read from a picture is recorded with source QR.
        assertEquals(SyncState.QR, saved.sourceType)
    }

    @Test
    fun fileTextIsImportedAndListed() {
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/office.txt")
        // Registers the text the content resolver returns for the URI, so importProfileFile reads
        // it as the file's content.
        shadowOf(context.contentResolver).registerInputStream(uri, "vless://0b5a3c9e-1111-4222-8333-944455556666@file.example.net:443?security=tls#Desk\n".byteInputStream())
        previewAndSave { importProfileFile(context, uri, viewModel) }
        val saved = runBlocking { repository.observeProfiles().first() }.single()
        assertEquals("file.example.net", saved.serverAddress)
        // A profile read from a file is recorded with source FILE.
        assertEquals(SyncState.FILE, saved.sourceType)
    }

    @Test
    fun emptyFileShowsTheFileEmptyError() {
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/empty.txt")
        // Content of only whitespace counts as an empty file.
        shadowOf(context.contentResolver).registerInputStream(uri, "  \n".byteInputStream())
        viewModel.startPreview({ importProfileFile(context, uri, viewModel) })
        waitFor { viewModel.uiState.value.message != null }
        assertEquals(PlainErrorMessage(context.getString(site.elrivan.marktunnel.R.string.tunnel_add_error_file_empty)), viewModel.uiState.value.message)
    }
}
