/*
 * Converts UserDto to and from formats such as JSON as ten elements keyed by snake_case names.
 * user_id and login are required: deserialize sets a bit in seen for each as it reads it and
 * throws after the object ends if either is missing. The other eight start at null or false and
 * keep that value when absent. serialize always writes the two required fields and writes each
 * other one only when it differs from that default or the encoder asks for defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object UserDtoSerializer : GeneratedSerializer<UserDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.vendor.mobilevpn.data.remote.UserDto", this, 10).apply {
        // Only user_id and login pass false, so they are the only elements whose absence is an
        // error.
        addElement("user_id", false)
        addElement("login", false)
        addElement("telegram_id", true)
        addElement("telegram_linked", true)
        addElement("phone_number", true)
        addElement("phone_linked", true)
        addElement("is_admin", true)
        addElement("username", true)
        addElement("full_name", true)
        addElement("must_change_password", true)
    }

    /**
     * One serializer per element in descriptor order; the nullable wrappers mark the fields that
     * accept an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(), String.serializer(),
        Long.serializer().nullable, Boolean.serializer(),
        String.serializer().nullable, Boolean.serializer(),
        Boolean.serializer(),
        String.serializer().nullable, String.serializer().nullable, Boolean.serializer()
    )

    override fun deserialize(decoder: Decoder): UserDto {
        val d = decoder.beginStructure(descriptor)
        // seen is a bit mask: 1 for user_id, 2 for login, and 3 once both have been read.
        var seen = 0
        // userId starts at 0 and login at null only as placeholders; the check after the loop
        // keeps either from reaching UserDto unset.
        var userId = 0; var login: String? = null; var telegramId: Long? = null
        var telegramLinked = false; var phoneNumber: String? = null; var phoneLinked = false
        var isAdmin = false; var username: String? = null; var fullName: String? = null
        var mustChangePassword = false
        var loop = true
        while (loop) { when (val i = d.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> loop = false
            // The or keeps any bit already set, so reading the two keys in either order gives the
            // same mask.
            0 -> { userId = d.decodeIntElement(descriptor, 0); seen = seen or 1 }
            1 -> { login = d.decodeStringElement(descriptor, 1); seen = seen or 2 }
            // An explicit null and an absent telegram_id both leave telegramId null.
            2 -> telegramId = d.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), telegramId)
            3 -> telegramLinked = d.decodeBooleanElement(descriptor, 3)
            4 -> phoneNumber = d.decodeNullableSerializableElement(descriptor, 4, String.serializer(), phoneNumber)
            5 -> phoneLinked = d.decodeBooleanElement(descriptor, 5)
            6 -> isAdmin = d.decodeBooleanElement(descriptor, 6)
            7 -> username = d.decodeNullableSerializableElement(descriptor, 7, String.serializer(), username)
            8 -> fullName = d.decodeNullableSerializableElement(descriptor, 8, String.serializer(), fullName)
            9 -> mustChangePassword = d.decodeBooleanElement(descriptor, 9)
            else -> throw UnknownFieldException(i)
        } }
        // The mask is checked after endStructure: with user_id but no login, seen is 1, 1 and 3
        // gives 1, not 3, and a missing-field error for login is thrown.
        d.endStructure(descriptor)
        // user_id and login are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The cast on login cannot fail here, because bit 2 proves it was assigned a decoded
        // string.
        return UserDto(userId, login as String, telegramId, telegramLinked, phoneNumber, phoneLinked,
            isAdmin, username, fullName, mustChangePassword)
    }

    override fun serialize(encoder: Encoder, value: UserDto) {
        val c = encoder.beginStructure(descriptor)
        // user_id and login are written unconditionally, so every encoded UserDto carries them and
        // decodes without the missing-field error.
        c.encodeIntElement(descriptor, 0, value.userId)
        c.encodeStringElement(descriptor, 1, value.login)
        // For example, a UserDto with every nullable field null and every flag false encodes as
        // just user_id and login, unless defaults are forced.
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.telegramId != null)
            c.encodeNullableSerializableElement(descriptor, 2, Long.serializer(), value.telegramId)
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.telegramLinked)
            c.encodeBooleanElement(descriptor, 3, value.telegramLinked)
        if (c.shouldEncodeElementDefault(descriptor, 4) || value.phoneNumber != null)
            c.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.phoneNumber)
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.phoneLinked)
            c.encodeBooleanElement(descriptor, 5, value.phoneLinked)
        if (c.shouldEncodeElementDefault(descriptor, 6) || value.isAdmin)
            c.encodeBooleanElement(descriptor, 6, value.isAdmin)
        if (c.shouldEncodeElementDefault(descriptor, 7) || value.username != null)
            c.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.username)
        if (c.shouldEncodeElementDefault(descriptor, 8) || value.fullName != null)
            c.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.fullName)
        if (c.shouldEncodeElementDefault(descriptor, 9) || value.mustChangePassword)
            c.encodeBooleanElement(descriptor, 9, value.mustChangePassword)
        c.endStructure(descriptor)
    }
}
