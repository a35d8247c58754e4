/*
 * Serializer for SessionResponse, an eight-element object whose access_token,
 * has_active_subscription and user must be present; the other elements fall back to null, 0 or an
 * empty list. The descriptor built from childSerializers defines the names and indexes. user,
 * subscription and billing delegate to their own serializers, and profiles to a shared list
 * serializer of VpnProfileDto. deserialize records each decoded element in a bitmask, checks the
 * mask 0x15 after closing the structure, then builds the response. serialize mirrors this by
 * omitting optional elements that equal the defaults deserialize would restore.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object SessionResponseSerializer : GeneratedSerializer<SessionResponse>, KSerializer<SessionResponse> {

    // Must be initialized before the descriptor, which reads the child serializers.
    private val profilesSerializer = ListSerializer(VpnProfileDto.serializer())

    /**
     * isOptional = false on indexes 0, 2 and 4 corresponds to bits 0x1, 0x4 and 0x10, which sum to
     * the mask 0x15 checked in deserialize.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("example.mobilevpn.data.remote.SessionResponse") {
            val children = childSerializers()
            element("access_token", children[0].descriptor, isOptional = false)
            element("refresh_token", children[1].descriptor, isOptional = true)
            element("has_active_subscription", children[2].descriptor, isOptional = false)
            element("news_unread_count", children[3].descriptor, isOptional = true)
            element("user", children[4].descriptor, isOptional = false)
            element("subscription", children[5].descriptor, isOptional = true)
            element("billing", children[6].descriptor, isOptional = true)
            element("profiles", children[7].descriptor, isOptional = true)
        }

    /**
     * Entries must stay aligned with descriptor indexes. subscription and billing use nullable
     * wrappers, so JSON null is accepted there, while user at index 4 uses the non-null
     * serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer().nullable,
            Boolean.serializer(),
            Int.serializer(),
            UserDtoSerializer,
            SubscriptionDtoSerializer.nullable,
            BillingOverviewDtoSerializer.nullable,
            profilesSerializer,
        )

    override fun deserialize(decoder: Decoder): SessionResponse {
        val composite = decoder.beginStructure(descriptor)
        var accessToken: String? = null
        var refreshToken: String? = null
        var user: UserDto? = null
        var subscription: SubscriptionDto? = null
        var billing: BillingOverviewDto? = null
        var profiles: List<VpnProfileDto>? = null
        // Each decoded element sets bit 1 shl index in seen. hasActiveSubscription and
        // newsUnreadCount start at false and 0, and 0 is also the result when news_unread_count is
        // absent.
        var seen = 0
        var hasActiveSubscription = false
        var newsUnreadCount = 0
        var reading = true
        while (reading) {
            // Indexes arrive in input order. Repeated keys overwrite, and anything outside 0..7
            // throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    accessToken = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    refreshToken = composite.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        refreshToken,
                    )
                    seen = seen or 0x2
                }
                2 -> {
                    hasActiveSubscription = composite.decodeBooleanElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    newsUnreadCount = composite.decodeIntElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    // Decoded through UserDtoSerializer; its bit 0x10 is one of the three required
                    // bits.
                    user = composite.decodeSerializableElement(descriptor, 4, UserDtoSerializer, user)
                    seen = seen or 0x10
                }
                5 -> {
                    // An absent subscription and a JSON null both end as null, which serialize can
                    // then drop.
                    subscription = composite.decodeNullableSerializableElement(
                        descriptor,
                        5,
                        SubscriptionDtoSerializer,
                        subscription,
                    )
                    seen = seen or 0x20
                }
                6 -> {
                    billing = composite.decodeNullableSerializableElement(
                        descriptor,
                        6,
                        BillingOverviewDtoSerializer,
                        billing,
                    )
                    seen = seen or 0x40
                }
                7 -> {
                    // An absent profiles element stays null here and becomes an empty list in the
                    // constructor call.
                    profiles = composite.decodeSerializableElement(descriptor, 7, profilesSerializer, profiles)
                    seen = seen or 0x80
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Closed before the required check, so validation runs only on a fully read object.
        composite.endStructure(descriptor)
        // Elements 0, 2 and 4 are required.
        if ((seen and 0x15) != 0x15) {
            // Example: a body with access_token and user but no has_active_subscription gives seen
            // 0x11. Since 0x11 and 0x15 is 0x11, bit 0x4 is reported missing.
            throwMissingFieldException(seen, 0x15, descriptor)
        }
        // Arguments follow descriptor order. The two !! refer to elements the mask has confirmed,
        // and refreshToken, subscription and billing stay null when absent.
        return SessionResponse(
            accessToken!!,
            refreshToken,
            hasActiveSubscription,
            newsUnreadCount,
            user!!,
            subscription,
            billing,
            profiles ?: emptyList(),
        )
    }

    /**
     * Required elements 0, 2 and 4 are written unconditionally. Optional ones are written only
     * when they differ from what deserialize would substitute, or when the format forces defaults.
     */
    override fun serialize(encoder: Encoder, value: SessionResponse) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.accessToken)
            if (shouldEncodeElementDefault(descriptor, 1) || value.refreshToken != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.refreshToken)
            }
            encodeBooleanElement(descriptor, 2, value.hasActiveSubscription)
            // A zero unread count is dropped, since deserialize yields 0 for an absent element.
            if (shouldEncodeElementDefault(descriptor, 3) || value.newsUnreadCount != 0) {
                encodeIntElement(descriptor, 3, value.newsUnreadCount)
            }
            encodeSerializableElement(descriptor, 4, UserDtoSerializer, value.user)
            if (shouldEncodeElementDefault(descriptor, 5) || value.subscription != null) {
                encodeNullableSerializableElement(descriptor, 5, SubscriptionDtoSerializer, value.subscription)
            }
            if (shouldEncodeElementDefault(descriptor, 6) || value.billing != null) {
                encodeNullableSerializableElement(descriptor, 6, BillingOverviewDtoSerializer, value.billing)
            }
            // Lists are compared by equality, so any empty profiles list is omitted and reads back
            // as emptyList().
            if (shouldEncodeElementDefault(descriptor, 7) || value.profiles != emptyList<VpnProfileDto>()) {
                encodeSerializableElement(descriptor, 7, profilesSerializer, value.profiles)
            }
        }
    }

}
