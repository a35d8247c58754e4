package data.remote

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/*
 * What the hand-written serializers read beside the DTOs: the element serializers of the
 * plugin-generated serializer under the names each file uses, and the encode-defaults query.
 */

val BillingOverviewDto.Companion.serializers: ChildSerializers get() = ChildSerializers(serializer())
val NewsResponse.Companion.serializers: ChildSerializers get() = ChildSerializers(serializer())
val PaymentTariffsResponse.Companion.serializers: ChildSerializers get() = ChildSerializers(serializer())
val PublicIpResponse.Companion.itemSerializers: ChildSerializers get() = ChildSerializers(serializer())
val MeResponse.Companion.typeSerializers: ChildSerializers get() = ChildSerializers(serializer())
val SubscriptionDto.Companion.childSerializers: ChildSerializers get() = ChildSerializers(serializer())

/**
 * Whether the format writes elements that hold their default value. Formats answer this from their
 * configuration, not per element (Json: encodeDefaults), so the first element stands for all.
 */
fun CompositeEncoder.shouldEncodeElementDefault(descriptor: SerialDescriptor): Boolean =
    shouldEncodeElementDefault(descriptor, 0)

/** The overview's value under the name its serializer reads. */
val BillingOverviewDto.subscription: SubscriptionDto? get() = currentSubscription
