/*
 * Stores diagnostic log entries as Room rows, each with level, stage, message and optional
 * details.
 */
package app.data.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "diagnostic_events")
data class DiagnosticEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val timestamp: String,
    val level: String,
    val stage: String,
    val message: String,
    val details: String?,
)
