/*
 * Decodes V2AccountResponse with ApiClient.json and its own serializers. Snake_case keys such as
 * active_count and token_prefix must land on camelCase properties, an extra top-level key must be
 * accepted, and absent optional objects must come back null. A body without "devices" must throw
 * MissingFieldException.
 */
package remote.v2

import app.net.ApiClient
import kotlinx.serialization.MissingFieldException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The v2 account answer through its hand-written serializers, in the API's snake_case. */
class V2AccountResponseTest {
    @Test
    fun theAccountDecodesThroughItsNamedSerializers() {
        // The "unknown": 1 key makes the decode pass only if the shared Json ignores unknown keys.
        // "email" and "subscription" are omitted on purpose so the test can check their nulls.
        val account = ApiClient.json.decodeFromString(V2AccountResponse.serializer(), """
            {"user":{"login":"demo"},"profile":{"id":"p1","label":"Home","status":"active"},
             "devices":{"active_count":2},
             "subscription_token":{"status":"active","token_prefix":"abc123","created_at":"2026-01-01T00:00:00Z"},
             "locations":[{"code":"DE","name":"Germany","available":true}],"unknown":1}
        """)
        assertEquals("demo", account.user.login)
        assertNull(account.user.email)
        assertEquals(2, account.devices.activeCount)
        assertEquals("abc123", account.subscriptionToken!!.tokenPrefix)
        assertEquals(V2RuntimeLocation.DE, account.locations.single().code)
        assertNull(account.subscription)
    }

    @Test(expected = MissingFieldException::class)
    fun anAccountWithoutDevicesIsRefused() {
        // Only "user" is present, and kotlinx.serialization throws MissingFieldException for a
        // required field that is absent.
        ApiClient.json.decodeFromString(V2AccountResponse.serializer(), """{"user":{"login":"demo"}}""")
    }
}
