/*
 * Records the transitions of one connect and disconnect through the supervisor's saveState, then
 * builds TunnelDiagnosticsViewModel on the supervisor's uiFlow and reads its report. The report's
 * INFO lines must list the events newest first as stage, detail and attempt, and the report must
 * also carry the current connection state's stage and reconnect attempt.
 */
package app.tunnel.ui3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.model.profile.ConnectionStage
import app.model.profile.DiagnosticLevel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TunnelDiagnosticsTest {

    @Test
    fun reportHoldsTheEventsOfAConnectAndDisconnect() = runBlocking {
        val container = AppContainer(ApplicationProvider.getApplicationContext())
        val supervisor = container.tunnelConnectionSupervisor
        // Each accepted transition of a connect and a disconnect is recorded as the supervisor does.
        val transitions = listOf(
            ConnectionStage.PREPARING_VPN_PERMISSION to "Connect requested",
            ConnectionStage.STARTING_TUN to "Opening the tunnel",
            ConnectionStage.CONNECTED to "Tunnel up",
            ConnectionStage.DISCONNECTING to "Disconnect requested",
            ConnectionStage.DISCONNECTED to "Tunnel down",
        )
        // Each transition is saved at INFO level with the same attempt text.
        transitions.forEach { (stage, detail) -> supervisor.saveState(DiagnosticLevel.INFO, stage, detail, "attempt 1") }
        // Sets the live state directly so the report's state section has a known reconnect attempt
        // of 2.
        supervisor.connectionState.value =
            supervisor.connectionState.value.copy(stage = ConnectionStage.DISCONNECTED, reconnectAttempt = 2)
        val viewModel = TunnelDiagnosticsViewModel(container.database.profileDao, container.profileRepository, supervisor.uiFlow)

        // Waits for the emission holding all five events, since earlier emissions may hold fewer.
        val state = viewModel.diagnostics.first { it.events.size == transitions.size }

        // Keeps only event lines; the text after " INFO " is what gets compared.
        val eventLines = state.report.lines().filter { it.contains(" INFO ") }
        // Newest first: the first expected line is DISCONNECTED Tunnel down | attempt 1.
        assertEquals(transitions.reversed().map { (stage, detail) -> "$stage $detail | attempt 1" },
            eventLines.map { it.substringAfter(" INFO ") })
        assertTrue(state.report.contains("reconnectAttempt=2"))
        assertTrue(state.report.contains("stage=DISCONNECTED"))
    }
}
