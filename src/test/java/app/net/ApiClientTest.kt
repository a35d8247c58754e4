/*
 * Runs the app's HTTP layer against MockWebServer: the container-built v1 service, the v2 client,
 * and FailoverApiService over one or two servers. The init block points BackendUrls.PROPERTY at
 * the mock server before any container is built, and tearDown clears the property and shuts the
 * server down. Tests that build ApiClient with explicit URLs clear the property first. Each test
 * queues its responses in order, then inspects the recorded requests with takeRequest.
 */
package app.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import data.remote.PasswordLoginRequest
import data.remote.SessionResponse
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import remote.v2.FailoverApiService
import remote.v2.MarkTunApiService
import remote.v2.V2LoginRequest
import remote.v2.V2OtpVerifyRequest
import remote.v2.V2TelegramAuthExchangeRequest

/** The API client against a local server: v1 and v2 calls through the real interfaces and DTOs, and HTTP error mapping. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {
    /**
     * Started when the test instance is created, so its URL is ready for the init block.
     */
    private val server = MockWebServer().apply { start() }

    init {
        System.setProperty(BackendUrls.PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(BackendUrls.PROPERTY)
        server.shutdown()
    }

    /**
     * Every canned answer is labelled as JSON; the status defaults to 200.
     */
    private fun json(body: String, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    @Test
    fun v1LoginGoesToTheCodesPathAndDecodesTheSession() = runBlocking {
        // The body carries an extra key with no obvious field, which decoding has to tolerate for
        // the call to return.
        server.enqueue(json("""{"access_token":"a1","refresh_token":"r1","has_active_subscription":true,
            "news_unread_count":2,"user":{"user_id":7,"login":"demo","is_admin":true},"extra":1}"""))
        val api = AppContainer(ApplicationProvider.getApplicationContext()).apiService
        val session: SessionResponse = api.login(PasswordLoginRequest("demo", "pw", "dev-1", "0.3.0.118"))
        assertEquals("a1", session.accessToken)
        assertEquals(7, session.user.userId)
        assertTrue(session.user.isAdmin)
        assertEquals(2, session.newsUnreadCount)

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/mobile/auth/login", request.path)
        val sent = Json.parseToJsonElement(request.body.readUtf8()).jsonObject
        // PasswordLoginRequest was built without a platform, so the android value checked below
        // comes from a default on the request side.
        assertEquals("dev-1", sent["device_id"]!!.jsonPrimitive.content)
        assertEquals("0.3.0.118", sent["app_version"]!!.jsonPrimitive.content)
        assertEquals("android", sent["platform"]!!.jsonPrimitive.content)
    }

    @Test
    fun v2LoginDecodesTheTokenPairAndABearerIsAddedOnlyWhenTheCallHasNone() = runBlocking {
        server.enqueue(json("""{"access_token":"a2","refresh_token":"r2","token_type":"bearer",
            "access_expires_at":"2026-01-01T00:00:00Z","refresh_expires_at":"2026-02-01T00:00:00Z"}"""))
        server.enqueue(MockResponse().setResponseCode(204))
        val container = AppContainer(ApplicationProvider.getApplicationContext())
        // The token is written straight into the token store's preferences, and commit makes it
        // visible before the client sends anything.
        container.tokenStore.prefs.edit().putString("access_token", "stored").commit()
        val client = container.apiClient

        val pair = client.authApi.login(V2LoginRequest(login = "demo", password = "pw", installationId = "i1", appVersion = "1"))
        assertEquals("a2", pair.accessToken)
        assertEquals("2026-02-01T00:00:00Z", pair.refreshExpiresAt)
        val login = server.takeRequest()
        assertEquals("/mobile/v2/auth/login", login.path)
        // The login call carries no Authorization header of its own, so the stored token is added.
        assertEquals("Bearer stored", login.getHeader("Authorization"))
        assertTrue(login.body.readUtf8().contains("\"installation_id\":\"i1\""))

        // logout supplies its own header with the refresh token, and that header must reach the
        // server instead of the stored one.
        client.authApi.logout("Bearer r2")
        assertEquals("Bearer r2", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun theFailoverServiceDecodesTheTelegramExchangeAndTheCodeCheckAsTheirAnswers() = runBlocking {
        System.clearProperty(BackendUrls.PROPERTY)
        val failover = FailoverApiService(listOf(ApiClient().create(MarkTunApiService::class.java, server.url("/").toString())))
        server.enqueue(json("""{"access_token":"a3","refresh_token":"r3","token_type":"bearer",
            "access_expires_at":"2026-01-01T00:00:00Z","refresh_expires_at":"2026-02-01T00:00:00Z"}"""))
        // verifyOtp takes the Telegram exchange request and returns a decoded token pair.
        val pair = failover.verifyOtp(V2TelegramAuthExchangeRequest(loginToken = "t1", installationId = "i1", appVersion = "1"))
        assertEquals("r3", pair.refreshToken)

        // The one-time-code check on the same service answers the verification, not a challenge.
        server.enqueue(json("""{"status":"verified","access_token":"a4","refresh_token":"r4"}"""))
        assertEquals("r4", failover.requestLogin(V2OtpVerifyRequest(challengeToken = "c1", code = "123456", installationId = "i1", appVersion = "1")).refreshToken)
    }

    @Test
    fun serverErrorsFailOverToTheNextEndpointAndClientErrorsDoNot() = runBlocking {
        val second = MockWebServer().apply { start() }
        try {
            System.clearProperty(BackendUrls.PROPERTY)
            val client = ApiClient()
            // The order of the list sets the order of tries: server first, then second.
            val failover = FailoverApiService(listOf(server, second).map {
                client.create(MarkTunApiService::class.java, it.url("/").toString())
            })
            // The 503 from the first endpoint sends the call on to second, which answers with the
            // code challenge.
            server.enqueue(json("""{"detail":"down"}""", 503))
            second.enqueue(json("""{"challenge_token":"c1","status":"sent","channel":"email",
                "masked_recipient":"d***@x","expires_in_seconds":300,"retry_after_seconds":60,"max_attempts":5}"""))
            assertEquals("c1", failover.requestOtp("demo").challengeToken)
            // requestOtp sends the login as a query parameter.
            assertEquals("/mobile/v2/auth/otp/request?login=demo", second.takeRequest().path)

            // The endpoint that answered stays first; a 4xx is the answer, not a reason to fail over.
            second.enqueue(json("""{"detail":"no such login"}""", 404))
            try {
                failover.requestOtp("nobody")
                fail("a 404 must be rethrown")
            } catch (error: HttpError) {
                assertEquals(404, error.code)
            }
            // server saw only the first call, so the second call went straight to second, and the
            // 404 there was thrown as HttpError without a retry on server.
            assertEquals(1, server.requestCount)
        } finally {
            // second is shut down here because tearDown knows only server.
            second.shutdown()
        }
    }

}
