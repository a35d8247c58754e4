package stubs.backend

import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The stand-in's rules the app relies on: 401 for an expired token, orders unpaid until the payment side says so. */
class BackendStandInTest {
    private val backend = BackendStandIn()
    private val base = backend.start()

    @After fun stop() = backend.stop()

    private fun call(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, JsonObject> {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).use { it.readBytes().decodeToString() }
        return c.responseCode to Json.parseToJsonElement(text).jsonObject
    }

    private fun JsonObject.str(k: String) = this[k]!!.jsonPrimitive.content

    private fun signIn(): JsonObject =
        call("POST", "mobile/auth/login", """{"login":"demo","password":"demo-password","device_id":"d1","app_version":"1"}""").second

    @Test fun expiredAccessTokenGets401AndRefreshIssuesANewOne() {
        val session = signIn()
        assertEquals(200, call("GET", "mobile/me", token = session.str("access_token")).first)
        backend.advanceClock(Duration.ofMinutes(16))
        assertEquals(401, call("GET", "mobile/me", token = session.str("access_token")).first)
        val refreshed = call("POST", "mobile/auth/refresh", """{"refresh_token":"${session.str("refresh_token")}","device_id":"d1","app_version":"1"}""")
        assertEquals(200, call("GET", "mobile/me", token = refreshed.second.str("access_token")).first)
        // the spent refresh token is refused
        assertEquals(401, call("POST", "mobile/auth/refresh", """{"refresh_token":"${session.str("refresh_token")}","device_id":"d1","app_version":"1"}""").first)
    }

    @Test fun orderStaysPendingUntilMarkedPaid() {
        val token = signIn().str("access_token")
        val order = call("POST", "mobile/payments/orders", """{"tariffCode":"family-1m","paymentOption":"card"}""", token).second
        val id = order.str("public_id")
        assertEquals("pending", call("POST", "mobile/payments/orders/$id/refresh", token = token).second.str("status"))
        backend.markOrderPaid(id)
        assertEquals("paid", call("POST", "mobile/payments/orders/$id/refresh", token = token).second.str("status"))
        val sub = call("GET", "mobile/me", token = token).second["subscription"]!!.jsonObject
        assertEquals("family", sub.str("plan_code"))
    }
}
