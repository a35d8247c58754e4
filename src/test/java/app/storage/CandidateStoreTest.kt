/*
 * Checks that CandidateStore keeps a saved runtime candidate under its location and that another
 * instance reads it back. A location with nothing saved reads as null, and stored text that is not
 * valid JSON also reads as null instead of throwing.
 */
package app.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import remote.v2.V2RuntimeCandidateResponse
import remote.v2.V2RuntimeLocation

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CandidateStoreTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun candidateIsKeptPerLocationAndAnUnreadableOneReadsAsNone() {
        val store = CandidateStore(context, Json)
        val candidate = V2RuntimeCandidateResponse(1, 42L, "2030-01-01T00:00:00Z", V2RuntimeLocation.DE)
        store.saveCandidate(candidate)

        // A second instance proves the candidate came from preferences, not from memory.
        assertEquals(candidate, CandidateStore(context, Json).getCandidate(V2RuntimeLocation.DE))
        assertNull(store.getCandidate(V2RuntimeLocation.CZ))

        // Overwrites the DE entry with broken JSON under the key the store reads for DE.
        store.prefs.edit().putString("candidate_de", "{not json").commit()
        assertNull(store.getCandidate(V2RuntimeLocation.DE))
    }
}
