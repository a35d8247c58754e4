/*
 * Converts BillingOverviewDto to and from formats such as JSON as six optional elements with
 * snake_case names. The descriptor fixes each element's index, and childSerializers, deserialize
 * and serialize all share that order. Decoding starts every field at a default and overwrites only
 * what the input holds. Encoding skips a field equal to that default unless the encoder asks for
 * defaults, so both methods must use the same defaults for a value to round-trip.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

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

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object BillingOverviewDtoSerializer : GeneratedSerializer<BillingOverviewDto> {
    /**
     * The true flags mark every element optional, so input may omit any of them without a
     * missing-field error.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.vendor.mobilevpn.data.remote.BillingOverviewDto", this, 6).apply {
        addElement("current_subscription", true); addElement("plans", true)
        addElement("trial", true); addElement("access_state", true)
        addElement("onboarding_required", true); addElement("buy_path", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val ks = BillingOverviewDto.serializers
        // The order must match the descriptor indexes; the plans serializer is taken from index 1
        // of BillingOverviewDto.serializers rather than built here.
        return arrayOf(SubscriptionDtoSerializer.nullable, ks[1], BillingTrialStateDtoSerializer, String.serializer(), Boolean.serializer(), String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): BillingOverviewDto {
        val d = decoder.beginStructure(descriptor)
        val ks = BillingOverviewDto.serializers
        // absent fields keep their defaults
        var subscription: SubscriptionDto? = null; var plans: List<PlanDto> = emptyList()
        var trial = BillingTrialStateDto(); var accessState = "inactive"
        var onboardingRequired = false; var buyPath: String? = null
        var loop = true
        // Elements arrive in input order, not index order; each returned index selects the field
        // to fill, and DECODE_DONE ends the loop.
        while (loop) { when (val i = d.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> loop = false
            0 -> subscription = d.decodeNullableSerializableElement(descriptor, 0, SubscriptionDtoSerializer, subscription)
            1 -> plans = d.decodeSerializableElement(descriptor, 1, ks[1], plans) as List<PlanDto>
            2 -> trial = d.decodeSerializableElement(descriptor, 2, BillingTrialStateDtoSerializer, trial)
            3 -> accessState = d.decodeStringElement(descriptor, 3)
            4 -> onboardingRequired = d.decodeBooleanElement(descriptor, 4)
            // An explicit null and an absent buy_path both yield null.
            5 -> buyPath = d.decodeNullableSerializableElement(descriptor, 5, String.serializer(), buyPath)
            else -> throw UnknownFieldException(i)
        } }
        // endStructure must follow the loop so the decoder finishes the object before the
        // constructor runs.
        d.endStructure(descriptor)
        return BillingOverviewDto(subscription, plans, trial, accessState, onboardingRequired, buyPath)
    }

    override fun serialize(encoder: Encoder, value: BillingOverviewDto) {
        val c = encoder.beginStructure(descriptor)
        val ks = BillingOverviewDto.serializers
        // Each element is written only when the encoder wants defaults or the value differs from
        // its decode default; a null subscription is left out, and decoding restores it as null.
        if (c.shouldEncodeElementDefault(descriptor, 0) || value.subscription != null)
            c.encodeNullableSerializableElement(descriptor, 0, SubscriptionDtoSerializer, value.subscription)
        // Compares by list equality, so any empty list counts as the default and is omitted.
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.plans != emptyList<PlanDto>())
            c.encodeSerializableElement(descriptor, 1, ks[1] as KSerializer<List<PlanDto>>, value.plans)
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.trial != BillingTrialStateDto())
            c.encodeSerializableElement(descriptor, 2, BillingTrialStateDtoSerializer, value.trial)
        // An accessState of "inactive" is dropped on encode and comes back as "inactive" on
        // decode.
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.accessState != "inactive")
            c.encodeStringElement(descriptor, 3, value.accessState)
        // Because the default is false, the flag is written only when true or when defaults are
        // forced.
        if (c.shouldEncodeElementDefault(descriptor, 4) || value.onboardingRequired)
            c.encodeBooleanElement(descriptor, 4, value.onboardingRequired)
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.buyPath != null)
            c.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.buyPath)
        c.endStructure(descriptor)
    }
}
