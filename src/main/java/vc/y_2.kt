package vc

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * Obfuscated name of kotlinx.serialization.json.JsonObjectSerializer (internal to the library); `b` is its
 * descriptor, taken from JsonElement's sealed descriptor, which lists it at index 3.
 */
object y_2 {
    @JvmField
    val b: SerialDescriptor = JsonElement.serializer().descriptor.getElementDescriptor(3)
}
