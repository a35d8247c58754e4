/*
 * Request body for creating a news item; CreateNewsRequestSerializer writes and reads it, and the
 * wire names come from that serializer's descriptor, so a rename must be made there too.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = CreateNewsRequestSerializer::class)
data class CreateNewsRequest(
    @SerialName("title")
    val title: String,
    @SerialName("summary")
    val summary: String? = null,
    @SerialName("body")
    val body: String,
    @SerialName("is_published")
    val isPublished: Boolean = true,
)
