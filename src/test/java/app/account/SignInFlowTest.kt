/*
 * Robolectric tests of the account flows: password, phone-call and bot-confirmed sign-in through
 * LoginViewModel, token refresh through the session manager and AuthSession, and logout. Each test
 * builds its own BackendStandIn and AppContainer, and the assertions read the container's token
 * store. A counter replaces the access-sync coordinator, so a test can see how many times a
 * sign-in reached it.
 */
package app.account

import testing.closeAfterOpen
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.j0
import app.auth.domain.ExchangeNativeTelegramAuthUseCase
import app.auth.domain.FirebasePhoneLoginUseCase
import app.auth.domain.GetNativeTelegramAuthStatusUseCase
import app.auth.domain.PasswordLoginUseCase
import app.auth.domain.StartNativeTelegramAuthUseCase
import app.auth.domain.StartPhoneCallUseCase
import app.auth.domain.VerifyPhoneCallUseCase
import app.auth.ui.LoginViewModel
import app.di.AppContainer
import app.di.DataFactory
import app.net.BackendUrls
import app.tunnel.sync.AccountAccessSyncCoordinator
import app.ui.text.ErrorMessage
import app.ui.text.PlainErrorMessage
import data.remote.me
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import site.elrivan.marktunnel.R
import stubs.backend.BackendStandIn

/** Sign-in, refresh and logout through the container's account classes, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInFlowTest {
    private val backend = BackendStandIn()

    init {
        System.setProperty(BackendUrls.PROPERTY, backend.start())
    }

    private val container = AppContainer(ApplicationProvider.getApplicationContext())
    private val tokens = container.tokenStore
    private var syncs = 0

    @After
    fun tearDown() {
        System.clearProperty(BackendUrls.PROPERTY)
        container.database.closeAfterOpen()
        backend.stop()
    }

    /**
     * Builds the view model by hand on the container's repository, with a coordinator whose only
     * work is to increment syncs.
     */
    private fun loginViewModel(): LoginViewModel {
        val repository = container.accountRepository
        return LoginViewModel(
            PasswordLoginUseCase(repository),
            FirebasePhoneLoginUseCase(repository),
            StartPhoneCallUseCase(repository),
            VerifyPhoneCallUseCase(repository),
            StartNativeTelegramAuthUseCase(repository),
            GetNativeTelegramAuthStatusUseCase(repository),
            ExchangeNativeTelegramAuthUseCase(repository),
            tokens,
            AccountAccessSyncCoordinator { syncs++ },
        )
    }

    @Test
    fun passwordSignInStoresTheSession() = runBlocking {
        val viewModel = loginViewModel()
        // A correct password returns true and stores both tokens.
        assertTrue(viewModel.signIn("demo", "demo-password"))
        assertNotNull(tokens.getAccessToken())
        assertNotNull(tokens.getRefreshToken())
        assertTrue(viewModel.uiState.value.isLoggedIn)
        // One successful sign-in runs the sync coordinator exactly once.
        assertEquals(1, syncs)
    }

    @Test
    fun wrongPasswordShowsTheBackendsReasonAndStoresNothing() = runBlocking {
        val viewModel = loginViewModel()
        // A refused sign-in returns false and leaves no access token behind.
        assertFalse(viewModel.signIn("demo", "not-the-password"))
        assertNull(tokens.getAccessToken())
        // The backend's reason, not Retrofit's status line.
        assertEquals(PlainErrorMessage("Wrong login or password."), viewModel.uiState.value.errorMessage)
    }

    @Test
    fun phoneCallSignInWaitsWhileTheBackendAnswers425() = runBlocking {
        val viewModel = loginViewModel()
        assertTrue(viewModel.startPhoneCall("+79990000001"))
        assertFalse(viewModel.signInWithPhoneCall())
        assertEquals(ErrorMessage(R.string.auth_phone_call_waiting), viewModel.uiState.value.phoneStatusMessage)
        assertNull(tokens.getAccessToken())

        // After the confirmation the same call succeeds and the status switches to signed in.
        backend.confirmPhoneCall("+79990000001")
        assertTrue(viewModel.signInWithPhoneCall())
        assertEquals(ErrorMessage(R.string.auth_status_signed_in), viewModel.uiState.value.phoneStatusMessage)
        assertNotNull(tokens.getAccessToken())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnce() = runBlocking {
        val repository = container.accountRepository
        // Signs in through the repository directly, using the token store's device id.
        repository.login("demo", "demo-password", tokens.getDeviceId(), "0.3.0.118", "android")
        val expired = tokens.getAccessToken()
        backend.advanceClock(Duration.ofMinutes(16))

        var calls = 0
        // The block counts its runs: the first runs with the expired token, and after the refresh
        // it runs again with a new one.
        val me = container.sessionManager.withAuth { bearer -> calls++; repository.api.me(bearer) }
        assertEquals("demo", me.user.login)
        // Exactly two runs shows a single refresh and retry, not a loop.
        assertEquals(2, calls)
        assertNotEquals(expired, tokens.getAccessToken())
    }

    @Test
    fun logoutClearsTheStoredTokens() = runBlocking {
        val repository = container.accountRepository
        repository.login("demo", "demo-password", tokens.getDeviceId(), "0.3.0.118", "android")
        repository.logout()
        assertNull(tokens.getAccessToken())
        assertNull(tokens.getRefreshToken())
    }

    @Test
    fun theV2SessionRefreshesAnExpiredTokenOnceAndSignsOutLocally() = runBlocking {
        // Makes sure the token store has a device id before AuthSession logs in.
        tokens.getDeviceId()
        var resets = 0
        // The reset callback passed as DataFactory only counts its calls in resets.
        val session = AuthSession(container.authApi, j0(tokens), DataFactory { resets++ }, null)
        session.login("demo", "demo-password")
        assertTrue(session.hasCredentials())
        backend.advanceClock(Duration.ofMinutes(16))

        var calls = 0
        val me = session.executeWithToken { bearer -> calls++; container.apiService.me(bearer) }
        assertEquals("demo", me.user.login)
        // As with withAuth, the expired token costs exactly one refresh and one retry.
        assertEquals(2, calls)

        session.clearSession()
        assertFalse(session.hasCredentials())
        // Across login and clearSession the reset callback ran twice in all.
        assertEquals(2, resets)
    }

    @Test
    fun telegramSignInFinishesOnceTheBotConfirms() = runBlocking {
        val viewModel = loginViewModel()
        val challenge = viewModel.startTelegramAuth()!!
        // Before the bot confirms the challenge, the exchange returns false.
        assertFalse(viewModel.startNativeTelegramAuth(challenge.challengeId))

        backend.confirmTelegram(challenge.challengeId, 424242L)
        // After the confirmation, the same challenge id signs in and stores an access token.
        assertTrue(viewModel.startNativeTelegramAuth(challenge.challengeId))
        assertEquals(ErrorMessage(R.string.auth_status_telegram_signed_in), viewModel.uiState.value.statusMessage)
        assertNotNull(tokens.getAccessToken())
    }
}
