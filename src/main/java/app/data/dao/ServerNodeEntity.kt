/*
 * Stores server nodes as Room rows, each tied to a profile by profileId and carrying latency,
 * reliability scores and selection flags.
 */
package app.data.dao

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexing profileId speeds loading one profile's nodes; no foreign key is declared.
 */
@Entity(
    tableName = "server_nodes",
    indices = [Index("profileId")]
)
data class ServerNodeEntity(
    @PrimaryKey val id: String,
    val profileId: String,
    val name: String,
    val domain: String?,
    val protocol: String?,
    val security: String?,
    val transport: String?,
    val configType: String?,
    val importUrl: String?,
    val profileUrl: String?,
    val latencyMs: Int?,
    val successRate: Double,
    val stabilityScore: Double,
    val isRecommended: Boolean,
    val isFallback: Boolean,
    val isSelected: Boolean,
    val runtimeSupported: Boolean,
    val runtimeSupportNote: String?,
)
