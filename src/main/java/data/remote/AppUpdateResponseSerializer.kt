/*
 * Serializer for AppUpdateResponse that maps seven JSON-named elements to the constructor's
 * positional arguments. The descriptor is built from childSerializers in index order. It fixes the
 * names, the optionality and the index that every decode and encode call uses, so the three must
 * agree position by position. deserialize collects elements as they arrive and records each one in
 * a bitmask. It rejects input lacking version_code, version_name or download_url, and fills
 * defaults for the rest. serialize writes the required elements always, and optional ones only
 * when they differ from those defaults or the format asks for defaults.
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
public object AppUpdateResponseSerializer : GeneratedSerializer<AppUpdateResponse>, KSerializer<AppUpdateResponse> {

    // Must be initialized before the descriptor, which reads the child serializers.
    private val changelogSerializer = ListSerializer(String.serializer())

    /**
     * Element order here fixes the indexes 0..6 used by deserialize and serialize. isOptional =
     * false on elements 1..3 mirrors the required-field mask 0x0E (bits 0x2, 0x4 and 0x8).
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("example.mobilevpn.data.remote.AppUpdateResponse") {
            val children = childSerializers()
            element("platform", children[0].descriptor, isOptional = true)
            element("version_code", children[1].descriptor, isOptional = false)
            element("version_name", children[2].descriptor, isOptional = false)
            element("download_url", children[3].descriptor, isOptional = false)
            element("published_at", children[4].descriptor, isOptional = true)
            element("changelog", children[5].descriptor, isOptional = true)
            element("required", children[6].descriptor, isOptional = true)
        }

    /**
     * Entry i must match descriptor element i. Entry 4 is the nullable string, so published_at may
     * be JSON null, while changelog reuses the shared list serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            changelogSerializer,
            Boolean.serializer(),
        )

    override fun deserialize(decoder: Decoder): AppUpdateResponse {
        val composite = decoder.beginStructure(descriptor)
        // Each decoded element sets bit 1 shl index in seen, so version_code sets 0x2 and required
        // sets 0x40. versionCode and required start at 0 and false, and false is also the value
        // kept when required is absent.
        var seen = 0
        var versionCode = 0
        var required = false
        var platform: String? = null
        var versionName: String? = null
        var downloadUrl: String? = null
        var publishedAt: String? = null
        var changelog: List<String>? = null
        var reading = true
        while (reading) {
            // Indexes arrive in input order, not descriptor order. A repeated key simply
            // overwrites the earlier value, and any index other than 0..6 or DECODE_DONE throws
            // UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    platform = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    versionCode = composite.decodeIntElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    versionName = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    downloadUrl = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    // An absent key and a JSON null both leave publishedAt null, which is the
                    // value serialize treats as omissible.
                    publishedAt = composite.decodeNullableSerializableElement(
                        descriptor,
                        4,
                        String.serializer(),
                        publishedAt,
                    )
                    seen = seen or 0x10
                }
                5 -> {
                    // Decoded with the same list serializer the descriptor uses for index 5; an
                    // absent changelog stays null here and becomes an empty list in the
                    // constructor call.
                    changelog = composite.decodeSerializableElement(descriptor, 5, changelogSerializer, changelog)
                    seen = seen or 0x20
                }
                6 -> {
                    required = composite.decodeBooleanElement(descriptor, 6)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs after DECODE_DONE and before the required check, so the missing-field
        // error is raised only once the whole object has been read.
        composite.endStructure(descriptor)
        // Elements 1..3 are required.
        if ((seen and 0x0E) != 0x0E) {
            // throwMissingFieldException compares seen with the mask to name the absent elements.
            // For example, input with only version_code and version_name gives seen 0x6, and 0x6
            // and 0x0E is 0x6, so the missing bit 0x8 (download_url) is reported.
            throwMissingFieldException(seen, 0x0E, descriptor)
        }
        // Arguments follow descriptor order. The two !! refer to elements the mask check has
        // confirmed, while absent optional elements become android, null, an empty list and false.
        return AppUpdateResponse(
            platform ?: "android",
            versionCode,
            versionName!!,
            downloadUrl!!,
            publishedAt,
            changelog ?: emptyList(),
            required,
        )
    }

    /**
     * Elements are written in descriptor order, and required elements 1..3 are written
     * unconditionally.
     */
    override fun serialize(encoder: Encoder, value: AppUpdateResponse) {
        encoder.encodeStructure(descriptor) {
            // shouldEncodeElementDefault lets the format force defaults, as Json does with
            // encodeDefaults. Otherwise platform is omitted when it equals android, the same value
            // deserialize substitutes, so a round trip keeps it.
            if (shouldEncodeElementDefault(descriptor, 0) || value.platform != "android") {
                encodeStringElement(descriptor, 0, value.platform)
            }
            encodeIntElement(descriptor, 1, value.versionCode)
            encodeStringElement(descriptor, 2, value.versionName)
            encodeStringElement(descriptor, 3, value.downloadUrl)
            if (shouldEncodeElementDefault(descriptor, 4) || value.publishedAt != null) {
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.publishedAt)
            }
            // Lists are compared by equality, so an empty changelog of any list type is omitted
            // and reads back as emptyList().
            if (shouldEncodeElementDefault(descriptor, 5) || value.changelog != emptyList<String>()) {
                encodeSerializableElement(descriptor, 5, changelogSerializer, value.changelog)
            }
            // required is written only when true, because false is what deserialize assumes when
            // the element is absent.
            if (shouldEncodeElementDefault(descriptor, 6) || value.required) {
                encodeBooleanElement(descriptor, 6, value.required)
            }
        }
    }

}
