package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = V2TelegramAuthStartRequestSerializer::class)
data class V2TelegramAuthStartRequest(
    val installationId: String,
) {
    companion object {
        // Builds an instance from decoded fields; seen holds one bit per field that was read.
        @OptIn(InternalSerializationApi::class)
        internal operator fun invoke(seen: Int, installationId: String?): V2TelegramAuthStartRequest {
            // Bit 1 marks installation_id. Without it, for example seen 0 from an empty object,
            // decoding throws before the non-null assertion is reached.
            if (1 != (seen and 1)) {
                throwMissingFieldException(seen, 1, V2TelegramAuthStartRequestSerializer.descriptor)
            }
            return V2TelegramAuthStartRequest(installationId!!)
        }
    }
}
