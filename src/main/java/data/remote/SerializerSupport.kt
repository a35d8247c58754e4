package data.remote

/*
 * What the hand-written serializers read beside the DTOs: the element serializers of the
 * plugin-generated serializer under the names each file uses.
 */

val BillingOverviewDto.Companion.serializers: ChildSerializers get() = ChildSerializers(serializer())
val NewsResponse.Companion.serializers: ChildSerializers get() = ChildSerializers(serializer())
val PaymentTariffsResponse.Companion.serializers: ChildSerializers get() = ChildSerializers(serializer())
val PublicIpResponse.Companion.itemSerializers: ChildSerializers get() = ChildSerializers(serializer())
val MeResponse.Companion.typeSerializers: ChildSerializers get() = ChildSerializers(serializer())
val SubscriptionDto.Companion.childSerializers: ChildSerializers get() = ChildSerializers(serializer())

/** The overview's value under the name its serializer reads. */
val BillingOverviewDto.subscription: SubscriptionDto? get() = currentSubscription
