/*
 * Reads and writes a MeResponse with six elements, of which only user and has_active_subscription
 * must be present. deserialize starts every field at its default (null, false or 0), overwrites
 * whichever keys the decoder reports, and marks each one in bitMask0. It then rejects the payload
 * if either required bit is missing. serialize always writes the two required elements and writes
 * each optional one only when the format asks for defaults or the value differs from its default,
 * so omitted keys decode back to the same values. Element indices must match across the
 * descriptor, childSerializers, deserialize and serialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import ProfileSettings
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object MeResponseSerializer : GeneratedSerializer<MeResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "site.elrivan.mobilevpn.data.remote.MeResponse", this, 6
    ).apply {
        addElement("user", false)
        // Elements flagged true may be absent from the input, and deserialize then keeps their
        // initial values.
        addElement("subscription", true)
        addElement("billing", true)
        addElement("profiles", true)
        addElement("has_active_subscription", false)
        addElement("news_unread_count", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry 3 comes from MeResponse.typeSerializers, the same array that deserialize and
        // serialize use for profiles, so all three paths share one serializer.
        val t = MeResponse.typeSerializers
        return arrayOf(
            UserDtoSerializer,
            SubscriptionDtoSerializer.nullable,
            BillingOverviewDtoSerializer.nullable,
            t[3],
            Boolean.serializer(),
            Int.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): MeResponse {
        val input = decoder.beginStructure(descriptor)
        val t = MeResponse.typeSerializers
        var bitMask0 = 0
        var user: UserDto? = null
        var subscription: SubscriptionDto? = null
        var billing: BillingOverviewDto? = null
        var profiles: List<ProfileSettings>? = null
        // false is only a placeholder, because the bit check below rejects any payload that lacks
        // has_active_subscription.
        var hasActiveSubscription = false
        var newsUnreadCount = 0

        var keepReading = true
        while (keepReading) {
            val i = input.decodeElementIndex(descriptor)
            when (i) {
                0 -> {
                    user = input.decodeSerializableElement(descriptor, 0, UserDtoSerializer, user)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    // The nullable decode accepts an explicit null as well as an object, so a null
                    // subscription and a missing one both end as null; only the first sets bit 2.
                    subscription = input.decodeNullableSerializableElement(descriptor, 1, SubscriptionDtoSerializer, subscription)
                    bitMask0 = bitMask0 or 2
                }

                2 -> {
                    billing = input.decodeNullableSerializableElement(descriptor, 2, BillingOverviewDtoSerializer, billing)
                    bitMask0 = bitMask0 or 4
                }

                3 -> {
                    profiles = input.decodeSerializableElement(descriptor, 3, t[3], profiles) as List<ProfileSettings>?
                    bitMask0 = bitMask0 or 8
                }

                4 -> {
                    hasActiveSubscription = input.decodeBooleanElement(descriptor, 4)
                    bitMask0 = bitMask0 or 16
                }

                5 -> {
                    newsUnreadCount = input.decodeIntElement(descriptor, 5)
                    bitMask0 = bitMask0 or 32
                }

                CompositeDecoder.DECODE_DONE -> keepReading = false
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)

        // user and has_active_subscription are required
        if ((bitMask0 and 17) != 17) {
            // 17 is 1 (user) plus 16 (has_active_subscription); for example, a payload holding
            // user and profiles gives bitMask0 = 9, and 9 and 17 = 1, so has_active_subscription
            // is reported missing.
            throwMissingFieldException(bitMask0, 17, descriptor)
        }

        // profiles falls back to an empty list when its key was absent, so callers never receive
        // null there; user!! cannot fail because its bit was checked above.
        return MeResponse(
            user = user!!,
            subscription = subscription,
            billing = billing,
            profiles = profiles ?: emptyList(),
            hasActiveSubscription = hasActiveSubscription,
            newsUnreadCount = newsUnreadCount,
        )
    }

    override fun serialize(encoder: Encoder, value: MeResponse) {
        val output = encoder.beginStructure(descriptor)
        val t = MeResponse.typeSerializers
        output.encodeSerializableElement(descriptor, 0, UserDtoSerializer, value.user)
        // shouldEncodeElementDefault is true when the format is set to write defaults; otherwise a
        // null subscription is left out, and deserialize reads the missing key back as null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.subscription != null) {
            output.encodeNullableSerializableElement(descriptor, 1, SubscriptionDtoSerializer, value.subscription)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.billing != null) {
            output.encodeNullableSerializableElement(descriptor, 2, BillingOverviewDtoSerializer, value.billing)
        }
        // Lists are compared by content, so any empty profiles list is skipped unless defaults are
        // encoded.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.profiles != emptyList<ProfileSettings>()) {
            output.encodeSerializableElement(descriptor, 3, t[3], value.profiles)
        }
        output.encodeBooleanElement(descriptor, 4, value.hasActiveSubscription)
        // A count of 0 is omitted under the same rule and decodes back to 0 from the local's
        // initial value.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.newsUnreadCount != 0) {
            output.encodeIntElement(descriptor, 5, value.newsUnreadCount)
        }
        output.endStructure(descriptor)
    }
}
