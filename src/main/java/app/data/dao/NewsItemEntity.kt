/*
 * Stores news items as Room rows keyed by integer id, with per-item read state and optional
 * publish time.
 */
package app.data.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "news_items")
data class NewsItemEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val summary: String?,
    val body: String,
    val isRead: Boolean,
    val publishedAt: String?,
    val createdAt: String,
)
