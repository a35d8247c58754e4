/*
 * Serializable news list where items is required and a missing unreadCount decodes as zero.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class NewsResponse(
    val items: List<NewsDto>,
    val unreadCount: Int = 0
)
