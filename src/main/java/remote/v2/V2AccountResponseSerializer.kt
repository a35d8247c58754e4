/*
 * Converts the account payload to and from kotlinx.serialization formats by hand. The descriptor
 * fixes the wire names and element indexes 0 to 5, which childSerializers, deserialize and
 * serialize all share. Each of them takes the locations list serializer from
 * V2AccountResponse.childSerializers[5]. Decoding gathers fields into locals plus a seen bitmask
 * and checks the required bits after endStructure. Encoding always writes user and devices, and
 * omits optional fields still at their defaults unless the encoder requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package remote.v2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object V2AccountResponseSerializer : GeneratedSerializer<V2AccountResponse> {
    /**
     * Element order here is the contract: index n in deserialize, serialize and childSerializers
     * refers to the n-th element declared below.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.example.mobilevpn.data.remote.v2.V2AccountResponse"
        ) {
                element("user", V2AccountUserSerializer.descriptor, isOptional = false)
                element("subscription", V2SubscriptionSerializer.nullable.descriptor, isOptional = true)
                element("profile", V2AccountProfileSerializer.nullable.descriptor, isOptional = true)
                element("devices", DeviceSummarySerializer.descriptor, isOptional = false)
                // The wire name is snake_case while the Kotlin property is subscriptionToken;
                // decoding matches on this string.
                element(
                    "subscription_token",
                    SubscriptionTokenSerializer.nullable.descriptor,
                    isOptional = true
                )
                element("locations", V2AccountResponse.childSerializers[5]!!.descriptor, isOptional = true)
            }

    /**
     * Returns the element serializers in descriptor order; the !! throws if the companion entry at
     * index 5 is null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val locationsFallback = V2AccountResponse.childSerializers[5]!!
        return arrayOf(
            V2AccountUserSerializer,
            V2SubscriptionSerializer.nullable,
            V2AccountProfileSerializer.nullable,
            DeviceSummarySerializer,
            SubscriptionTokenSerializer.nullable,
            locationsFallback
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): V2AccountResponse {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        val cs = V2AccountResponse.childSerializers
        // Bit n is set once element n has been read; for example, user and devices alone give
        // 0b1001 = 9.
        var seen = 0
        var user: AccountUser? = null
        var subscription: V2Subscription? = null
        var profile: V2AccountProfile? = null
        var devices: DeviceSummary? = null
        var subscriptionToken: SubscriptionToken? = null
        var locations: List<V2AccountLocation>? = null
        loop@ while (true) {
            when (val idx = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // The earlier value is passed back, so a repeated key reaches the decoder
                    // together with what was already read.
                    user = dec.decodeSerializableElement(desc, 0, V2AccountUserSerializer, user)
                    seen = seen or 0b1
                }

                1 -> {
                    subscription = dec.decodeNullableSerializableElement(
                        desc, 1, V2SubscriptionSerializer, subscription
                    )
                    seen = seen or 0b10
                }

                2 -> {
                    profile = dec.decodeNullableSerializableElement(
                        desc, 2, V2AccountProfileSerializer, profile
                    )
                    seen = seen or 0b100
                }

                3 -> {
                    devices = dec.decodeSerializableElement(desc, 3, DeviceSummarySerializer, devices)
                    seen = seen or 0b1000
                }

                4 -> {
                    subscriptionToken = dec.decodeNullableSerializableElement(
                        desc, 4, SubscriptionTokenSerializer, subscriptionToken
                    )
                    seen = seen or 0b10000
                }

                5 -> {
                    locations = dec.decodeSerializableElement(
                        desc, 5, cs[5] as KSerializer<List<V2AccountLocation>>, locations
                    )
                    seen = seen or 0b100000
                }

                else -> throw UnknownFieldException(idx)
            }
        }
        // After the structure closes, mask 9 keeps bits 0 and 3. If only user and locations
        // arrived, seen is 33, 33 and 9 is 1, and throwMissingFieldException reports the gap.
        dec.endStructure(desc)
        // "user" and "devices" are required
        if ((9 and seen) != 9) throwMissingFieldException(seen, 9, desc)
        // The !! on user and devices holds after the mask check; absent nullable fields stay null
        // and absent locations become an empty list, matching the data class defaults.
        return V2AccountResponse(
            user!!,
            subscription,
            profile,
            devices!!,
            subscriptionToken,
            locations ?: emptyList()
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: V2AccountResponse) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        val cs = V2AccountResponse.childSerializers
        enc.encodeSerializableElement(desc, 0, V2AccountUserSerializer, value.user)
        // Optional fields are written only when the encoder asks for defaults or the value differs
        // from its default of null.
        if (enc.shouldEncodeElementDefault(desc, 1) || value.subscription != null) {
            enc.encodeNullableSerializableElement(
                desc, 1, V2SubscriptionSerializer, value.subscription
            )
        }
        if (enc.shouldEncodeElementDefault(desc, 2) || value.profile != null) {
            enc.encodeNullableSerializableElement(
                desc, 2, V2AccountProfileSerializer, value.profile
            )
        }
        enc.encodeSerializableElement(desc, 3, DeviceSummarySerializer, value.devices)
        if (enc.shouldEncodeElementDefault(desc, 4) || value.subscriptionToken != null) {
            enc.encodeNullableSerializableElement(
                desc, 4, SubscriptionTokenSerializer, value.subscriptionToken
            )
        }
        // Compares by list equality, so any empty list counts as the default and is skipped unless
        // defaults are requested.
        if (enc.shouldEncodeElementDefault(desc, 5) || value.locations != emptyList<V2AccountLocation>()) {
            // The unchecked cast relies on index 5 of the companion array holding the
            // V2AccountLocation list serializer.
            enc.encodeSerializableElement(
                desc, 5, cs[5] as KSerializer<List<V2AccountLocation>>, value.locations
            )
        }
        enc.endStructure(desc)
    }
}
