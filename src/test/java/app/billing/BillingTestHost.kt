package app.billing

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import site.elrivan.mobilevpn.MarkVpnApplication
import stubs.backend.BackendStandIn
import org.robolectric.Shadows.shadowOf

/** The subscription screen's view model on the started app's container, against the backend stand-in. */
abstract class BillingTestHost {
    protected val backend = BackendStandIn()
    protected val scope = CoroutineScope(Dispatchers.Main)
    protected lateinit var app: MarkVpnApplication
    protected lateinit var viewModel: MainViewModel

    /** Runs before the view model is made (a sign-in, for example). */
    protected open fun beforeViewModel() {}

    @Before
    fun setUp() {
        System.setProperty("markvpn.backend.url", backend.start())
        app = ApplicationProvider.getApplicationContext()
        beforeViewModel()
        // Built after beforeViewModel, so whatever the subclass set up is already in place when
        // the view model loads.
        viewModel = app.container.newBillingViewModel()
        // An empty collector keeps state collected for the whole test; it ends when scope is
        // cancelled in tearDown.
        scope.launch { viewModel.state.collect {} }
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend.stop()
        System.clearProperty("markvpn.backend.url")
    }

    protected fun awaitState(condition: (AccessUiState) -> Boolean): AccessUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Main-dispatcher work runs only when the Robolectric main looper is idled, so each
            // pass here lets pending coroutines move forward.
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.state.value
            if (condition(state)) return state
            // After 10 seconds the test fails, and the message shows the last state seen.
            assertTrue("billing state never matched: $state", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }
}
