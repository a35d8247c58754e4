/*
 * Guards the API wire format. For every DTO, the generated serializer's property names, converted
 * to snake case, must equal the element names of the matching hand-written serializer, in the same
 * order. A profile encoded with the API Json must decode back through its hand-written serializer.
 * A user missing a required field must be refused.
 */
package data.remote

import app.net.ApiClient
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.json.JsonNamingStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The wire format: the API Json writes the keys that the hand-written serializers show, and reads their output back. */
class SerializersTest {
    /**
     * The shared API Json instance, so encoding here uses the same configuration as the network
     * client.
     */
    private val json = ApiClient.json

    /**
     * Converts each property name of a descriptor with the snake-case strategy, index by index;
     * seatIndex becomes seat_index and isRevoked becomes is_revoked.
     */
    private fun wireNames(descriptor: SerialDescriptor): List<String> =
        descriptor.elementNames.mapIndexed { i, name -> JsonNamingStrategy.SnakeCase.serialNameForJson(descriptor, i, name) }

    @Test
    fun everyDtoIsWrittenWithTheKeysOfItsHandWrittenSerializer() {
        // Each pair joins a DTO's generated serializer with its hand-written one; a DTO that has
        // no pair here is not checked.
        val pairs: List<Pair<KSerializer<*>, KSerializer<*>>> = listOf(
            AccessDecisionResponse.serializer() to AccessDecisionResponseSerializer,
            AccessDecisionRuntimeConfigDto.serializer() to AccessDecisionRuntimeConfigDtoSerializer,
            AnonymousTrialActionResponse.serializer() to AnonymousTrialActionResponseSerializer,
            AppUpdateResponse.serializer() to AppUpdateResponseSerializer,
            BillingActionResponse.serializer() to BillingActionResponseSerializer,
            BillingLockedFeatureDto.serializer() to BillingLockedFeatureDtoSerializer,
            BillingOverviewDto.serializer() to BillingOverviewDtoSerializer,
            BillingPlanDto.serializer() to BillingPlanDtoSerializer,
            BillingTrialStateDto.serializer() to BillingTrialStateDtoSerializer,
            LogoutRequest.serializer() to LogoutRequestSerializer,
            MeResponse.serializer() to MeResponseSerializer,
            MessageResponse.serializer() to MessageResponseSerializer,
            MobileWebSessionLinkRequest.serializer() to MobileWebSessionLinkRequestSerializer,
            MobileWebSessionLinkResponse.serializer() to MobileWebSessionLinkResponseSerializer,
            NativeAuthExchangeRequest.serializer() to NativeAuthExchangeRequestSerializer,
            NativeAuthStartResponse.serializer() to NativeAuthStartResponseSerializer,
            NativeAuthStatusResponse.serializer() to NativeAuthStatusResponseSerializer,
            NewsDto.serializer() to NewsDtoSerializer,
            NewsResponse.serializer() to NewsResponseSerializer,
            PasswordLoginRequest.serializer() to PasswordLoginRequestSerializer,
            PaymentInvoiceDto.serializer() to PaymentInvoiceDtoSerializer,
            PaymentOrderCreateRequest.serializer() to PaymentOrderCreateRequestSerializer,
            PaymentPromoValidateRequest.serializer() to PaymentPromoValidateRequestSerializer,
            PaymentPromoValidateResponse.serializer() to PaymentPromoValidateResponseSerializer,
            PaymentTariffsResponse.serializer() to PaymentTariffsResponseSerializer,
            PhoneCallStartRequest.serializer() to PhoneCallStartRequestSerializer,
            PhoneCallStartResponse.serializer() to PhoneCallStartResponseSerializer,
            PhoneCallVerifyRequest.serializer() to PhoneCallVerifyRequestSerializer,
            PingReportRequest.serializer() to PingReportRequestSerializer,
            PromoRedeemRequest.serializer() to PromoRedeemRequestSerializer,
            PublicIpProbeDto.serializer() to PublicIpProbeDtoSerializer,
            PublicIpResponse.serializer() to PublicIpResponseSerializer,
            RuntimeConfigRequest.serializer() to RuntimeConfigRequestSerializer,
            RuntimeConfigResponse.serializer() to RuntimeConfigResponseSerializer,
            ServerNodeDto.serializer() to ServerNodeDtoSerializer,
            SessionResponse.serializer() to SessionResponseSerializer,
            SubscriptionDto.serializer() to SubscriptionDtoSerializer,
            TrialStartRequest.serializer() to TrialStartRequestSerializer,
            UserDto.serializer() to UserDtoSerializer,
            VpnProfileDto.serializer() to VpnProfileDtoSerializer,
        )
        for ((plugin, handWritten) in pairs) {
            // Lists are compared in order, so a renamed, dropped or moved key fails the test; the
            // descriptor's serial name is the failure message, so it names the DTO.
            assertEquals(handWritten.descriptor.serialName, handWritten.descriptor.elementNames.toList(), wireNames(plugin.descriptor))
        }
    }

    @Test
    fun aProfileWrittenByTheApiJsonReadsBackThroughItsHandWrittenSerializer() {
        // Camel-case fields such as seatIndex and isRevoked exercise the snake-case mapping, and
        // ownerTelegramId takes a Long.
        val profile = VpnProfileDto(id = "p1", profileName = "Home", seatIndex = 2, status = "active", statusLabel = "Active",
            planName = "Family", daysLeft = 12, ownerTelegramId = 42L, isRevoked = true)
        val text = json.encodeToString(VpnProfileDto.serializer(), profile)
        // Checks the encoded keys directly; the expected substrings have no space after the colon,
        // so they match only compact output.
        assertTrue(text.contains("\"seat_index\":2") && text.contains("\"is_revoked\":true"))
        // The text written by the generated serializer is read back through the hand-written one
        // and must compare equal to the original.
        assertEquals(profile, json.decodeFromString(VpnProfileDtoSerializer, text))
    }

    /**
     * The JSON carries user_id and is_admin but no login, so decoding must throw
     * MissingFieldException instead of succeeding.
     */
    @Test(expected = MissingFieldException::class)
    fun aUserWithoutLoginIsRefused() {
        json.decodeFromString(UserDtoSerializer, """{"user_id":1,"is_admin":true}""")
    }
}
