package app.mapping

import app.crashreport.CrashDiagnostics
import app.data.dao.DiagnosticEventEntity

// Names the profile repository uses for members that stand under other names.

/** Records a failed local-cache operation; the crash reporter's [CrashDiagnostics.recordError]. */
internal fun CrashDiagnostics.recordFailure(area: String, error: Throwable) = recordError(area, error)

/** A synced profile keeps its backend-given id as its row id. */
internal val SyncedConnectionProfileDraft.profileId: String
    get() = id

/** A diagnostic row whose stage is given as its category. */
internal fun DiagnosticEventEntity(
    id: Long,
    timestamp: String,
    level: String,
    category: String,
    message: String,
    details: String?,
): DiagnosticEventEntity = DiagnosticEventEntity(
    id = id,
    timestamp = timestamp,
    level = level,
    stage = category,
    message = message,
    details = details,
)
