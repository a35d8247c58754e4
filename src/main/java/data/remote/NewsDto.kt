package data.remote

import kotlinx.serialization.Serializable

/**
 * id, title, body and createdAt are required; the rest default when absent.
 */
@Serializable
data class NewsDto(
    val id: Int,
    val title: String,
    val summary: String? = null,
    val body: String,
    val isRead: Boolean = false,
    val publishedAt: String? = null,
    val createdAt: String,
)
