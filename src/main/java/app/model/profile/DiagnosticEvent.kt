/*
 * Records one diagnostic log entry tagged with severity and connection stage.
 */
package app.model.profile

data class DiagnosticEvent(
    val id: Long,
    val timestamp: String,
    val level: DiagnosticLevel,
    val stage: ConnectionStage,
    val message: String,
    val details: String?,
)
