/*
 * Holds one news entry with its text, read flag and timestamps.
 */
package app.vpn2

data class NewsItem(
    val id: Int,
    val title: String,
    val summary: String?,
    val body: String,
    val isRead: Boolean,
    val publishedAt: String?,
    val createdAt: String,
)
