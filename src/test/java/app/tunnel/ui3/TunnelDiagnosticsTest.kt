package app.tunnel.ui3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.mapping.ProfileRepository
import app.model.profile.ConnectionStage
import app.model.profile.DiagnosticLevel
import app.model.profile.TunnelConnectionSnapshot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import site.elrivan.mobilevpn.data.local.MarkVpnDatabaseFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TunnelDiagnosticsTest {

    @Test
    fun reportHoldsTheEventsOfAConnectAndDisconnect() = runBlocking {
        val database = MarkVpnDatabaseFactory.build(ApplicationProvider.getApplicationContext(), "diag-test.db")
        try {
            val repository = ProfileRepository(database.profileDao)
            // As the connection supervisor records each transition: level, stage, detail, message.
            val transitions = listOf(
                ConnectionStage.PREPARING_VPN_PERMISSION to "Connect requested",
                ConnectionStage.STARTING_TUN to "Opening the tunnel",
                ConnectionStage.CONNECTED to "Tunnel up",
                ConnectionStage.DISCONNECTING to "Disconnect requested",
                ConnectionStage.DISCONNECTED to "Tunnel down",
            )
            transitions.forEach { (stage, detail) ->
                repository.recordDiagnostic(DiagnosticLevel.INFO, stage, detail, "attempt 1")
            }
            val snapshot = TunnelConnectionSnapshot().copy(stage = ConnectionStage.DISCONNECTED, reconnectAttempt = 2)
            val viewModel = TunnelDiagnosticsViewModel(database.profileDao, repository, flowOf(snapshot))

            val state = viewModel.diagnostics.first { it.events.size == transitions.size }

            val eventLines = state.report.lines().filter { it.contains(" INFO ") }
            assertEquals(transitions.reversed().map { (stage, detail) -> "$stage $detail | attempt 1" },
                eventLines.map { it.substringAfter(" INFO ") })
            assertTrue(state.report.contains("reconnectAttempt=2"))
            assertTrue(state.report.contains("stage=DISCONNECTED"))
        } finally {
            database.close()
        }
    }
}
