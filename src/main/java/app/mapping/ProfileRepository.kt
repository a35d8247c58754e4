/*
 * Stores connection profiles and diagnostic events through the DAO and maps stored rows to
 * ConnectionProfile objects for callers. Reads absorb failures: the observed flows fall back to
 * null or an empty list, and single lookups record the error, report LOCAL_CACHE_UNAVAILABLE and
 * return null. Saving imported profiles and syncing server profiles both build complete entities.
 * When one of them becomes active, both clear the active flag on every row before upserting. Sync
 * also deletes synced and managed rows absent from the incoming list. Delete and sync both promote
 * the first remaining row when the active profile disappears.
 */
package app.mapping

import app.crashreport.CrashDiagnostics
import app.data.dao.ConnectionProfileEntity
import app.data.dao.DiagnosticEventEntity
import app.data.dao.ProfileDao
import app.model.profile.ConnectionStage
import app.model.profile.DiagnosticLevel
import app.model.profile.ImportedProfile
import app.model.profile.RawImportType
import app.model.profile.SourceType
import app.recovery.RecoveryMonitor
import app.recovery.RecoveryStatus
import app.tunnel.ui.ConnectionProfile
import app.tunnel.ui.toProfileEntity
import app.util.timestamp
import app.vpn2.EmbeddedRuntimeConfig
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Profile writes (save, sync, set active, delete, duplicate) do not catch DAO exceptions, so any
 * database failure reaches the caller. Only the reads and the diagnostics methods convert failures
 * into reports.
 */
class ProfileRepository(private val dao: ProfileDao) {
    /** The rows' DAO, for the tunnel supervisor's connect and error marks. */
    val profileDao: ProfileDao get() = dao

    /**
     * The backend's runtime config for a MARKTUN profile (the supervisor's access check); the
     * container hands it the account's request. Unset, the access check fails.
     */
    var runtimeConfigSource: (suspend (ConnectionProfile) -> EmbeddedRuntimeConfig)? = null

    /**
     * After an upstream error, catch emits null once and the flow then completes, so collectors
     * receive no further updates from this flow.
     */
    fun observeActiveProfile(): Flow<ConnectionProfile?> =
        dao.observeActiveProfile().map { it?.toProfileEntity() }.catch { emit(null) }

    fun observeProfiles(): Flow<List<ConnectionProfile>> =
        dao.observeAllProfiles().map { list -> list.map { it.toProfileEntity() } }.catch { emit(emptyList()) }

    /**
     * A database error and a missing active row both yield null, so callers cannot tell them
     * apart; only the error case is recorded and reported.
     */
    suspend fun getActiveConnectionProfile(): ConnectionProfile? =
        runCatching { dao.getActiveProfile()?.toProfileEntity() }
            .onFailure { error ->
                CrashDiagnostics.recordFailure("Room.getActiveConnectionProfile", error)
                RecoveryMonitor.report(RecoveryStatus.LOCAL_CACHE_UNAVAILABLE)
            }
            .getOrNull()

    /**
     * Behaves like getActiveConnectionProfile: an unknown id and a failed query both return null,
     * and only the failure is reported.
     */
    suspend fun getConnectionProfile(id: String): ConnectionProfile? =
        runCatching { dao.getProfileById(id)?.toProfileEntity() }
            .onFailure { error ->
                CrashDiagnostics.recordFailure("Room.getConnectionProfile", error)
                RecoveryMonitor.report(RecoveryStatus.LOCAL_CACHE_UNAVAILABLE)
            }
            .getOrNull()

    /**
     * Only diagnostic events are cleared here; profile rows are not touched.
     */
    suspend fun clearLocalCache() {
        runCatching { dao.clearDiagnostics() }
            .onFailure { error ->
                CrashDiagnostics.recordFailure("Room.clearDiagnostics", error)
                RecoveryMonitor.report(RecoveryStatus.LOCAL_CACHE_UNAVAILABLE)
            }
    }

    /**
     * Diagnostics are best-effort. A failure is recorded and reported but never thrown, so logging
     * cannot break the connection flow that called it.
     */
    suspend fun recordDiagnostic(level: DiagnosticLevel, stage: ConnectionStage, message: String, details: String) {
        runCatching {
            dao.insertDiagnosticEvent(
                DiagnosticEventEntity(
                    id = 0L,
                    timestamp = timestamp(),
                    level = level.name,
                    category = stage.name,
                    message = message,
                    details = details
                )
            )
            // Pruning runs after each insert to keep the diagnostics table bounded. If pruning
            // throws, the inserted event has already been written.
            dao.pruneDiagnostics()
        }.onFailure { error ->
            CrashDiagnostics.recordFailure("Room.recordDiagnostic", error)
            RecoveryMonitor.report(RecoveryStatus.LOCAL_CACHE_UNAVAILABLE)
        }
    }

    suspend fun saveProfiles(
        profiles: List<ImportedProfile>,
        selectedIndex: Int?
    ): List<ConnectionProfile> {
        // Throws IllegalArgumentException for an empty list before any database access.
        require(profiles.isNotEmpty()) { "There are no profiles to save." }

        val currentActiveId = dao.getActiveProfile()?.id
        val selectedProfileIndex = if (profiles.isNotEmpty()) {
            // The requested index is clamped into range: with 3 profiles, 7 becomes 2 and -1
            // becomes 0. With no index, the first profile is selected only if no profile is active
            // yet; otherwise nothing is selected and the existing active profile stays.
            selectedIndex?.coerceIn(profiles.indices) ?: if (currentActiveId == null) 0 else null
        } else null

        val now = timestamp()
        
        val entities = profiles.mapIndexed { index, profile ->
            val profileId = UUID.randomUUID().toString()
            val isSelected = selectedProfileIndex != null && index == selectedProfileIndex
            
            ConnectionProfileEntity(
                id = profileId,
                name = profile.name,
                sourceType = profile.sourceType.name,
                sourceLabel = profile.sourceLabel,
                isActive = isSelected,
                isFavorite = false,
                isEmbeddedReady = profile.isEmbeddedReady,
                protocolType = profile.protocol.name,
                serverAddress = profile.serverAddress,
                serverPort = profile.serverPort,
                transportSummary = profile.transportSummary,
                tlsSummary = profile.tlsSummary,
                sourceUri = profile.sourceUri,
                localFileName = profile.localFileName,
                remoteProfileId = null,
                remoteVersion = null,
                syncStatus = if (profile.sourceType == SourceType.SYNCED) "synced" else null,
                rawImportType = profile.rawImportType.name,
                rawImportText = profile.rawImportText,
                configText = profile.configText,
                outboundTag = profile.outboundTag,
                createdAt = now,
                updatedAt = now,
                lastUsedAt = null,
                lastValidatedAt = now,
                lastError = null,
                profileSource = "MANUAL_USER",
                entitlementPolicy = "NOT_REQUIRED",
                importedConfig = profile.configText,
                externalSubscriptionUrl = profile.sourceUri,
                lastVerifiedAt = now,
                isActiveLocal = isSelected
            )
        }

        // Clearing runs before the upsert so the newly selected row keeps its active flag. With no
        // selection the current active profile is left as it is.
        if (selectedProfileIndex != null) {
            // Deactivate all profiles before inserting the selected one
            dao.deactivateAll()
        }
        
        dao.upsertProfiles(entities)
        
        // The result is built from the entities just written, not re-read from the database.
        return entities.map { it.toProfileEntity() }
    }

    /** Replaces all synced and managed profiles with the given ones; manual profiles stay untouched. */
    suspend fun syncProfiles(profiles: List<SyncedConnectionProfileDraft>): List<ConnectionProfile> {
        val currentActive = dao.getActiveProfile()
        // Managed means the active row came from the server, either by profile source or by source
        // type. Only then may sync move the active selection to a synced profile.
        val isManaged = currentActive?.profileSource == "MANAGED_MARKTUN" || currentActive?.sourceType == "SYNCED"

        val existing = dao.getProfilesBySourceType(SourceType.SYNCED.name)
        // Indexed by id so a re-synced profile keeps its local favorite flag, creation time, last
        // use and last error.
        val existingById = existing.associateBy { it.id }

        if (profiles.isNotEmpty()) {
            // If the active profile is still in the list, it stays selected. With nothing active,
            // or with a managed profile active, the first incoming profile is selected. If a
            // manual profile is active, no synced profile is selected.
            val selectedProfileId = when {
                currentActive?.id in profiles.map { it.profileId } -> currentActive?.id
                currentActive == null -> profiles.firstOrNull()?.profileId
                isManaged -> profiles.firstOrNull()?.profileId
                else -> null
            }

            val now = timestamp()
            val entities = profiles.map { profile ->
                val existingEntity = existingById[profile.profileId]
                ConnectionProfileEntity(
                    id = profile.profileId,
                    name = profile.name,
                    sourceType = SourceType.SYNCED.name,
                    sourceLabel = profile.sourceLabel,
                    isActive = profile.profileId == selectedProfileId,
                    isFavorite = existingEntity?.isFavorite ?: false,
                    isEmbeddedReady = profile.isEmbeddedReady,
                    protocolType = profile.protocol.name,
                    serverAddress = profile.serverAddress,
                    serverPort = profile.serverPort,
                    transportSummary = profile.transportSummary,
                    tlsSummary = profile.tlsSummary,
                    sourceUri = null,
                    localFileName = null,
                    remoteProfileId = profile.remoteProfileId,
                    remoteVersion = profile.remoteVersion,
                    syncStatus = "synced",
                    rawImportType = RawImportType.SING_BOX_JSON.name,
                    rawImportText = null,
                    configText = "{}",
                    outboundTag = "proxy",
                    createdAt = existingEntity?.createdAt ?: now,
                    updatedAt = now,
                    lastUsedAt = existingEntity?.lastUsedAt,
                    lastValidatedAt = now,
                    lastError = existingEntity?.lastError,
                    profileSource = "MANAGED_MARKTUN",
                    entitlementPolicy = "REQUIRED",
                    ownerBackendUserId = profile.ownerBackendUserId,
                    ownerTelegramId = profile.ownerTelegramId,
                    backendAccessProfileId = profile.remoteProfileId,
                    backendServerId = profile.backendServerId,
                    hiddifyUuid = profile.hiddifyUuid,
                    subscriptionUrl = null,
                    importedConfig = null,
                    externalSubscriptionUrl = null,
                    lastVerifiedAt = now,
                    isActiveLocal = profile.profileId == selectedProfileId,
                    region = profile.region
                )
            }

            // Clears the flags only when sync owns the selection. When the active profile is kept,
            // its fresh entity restores the flag on upsert.
            if (selectedProfileId != null && (isManaged || currentActive == null)) {
                dao.deactivateAll()
            }
            
            dao.upsertProfiles(entities)
            
            val syncedIds = profiles.map { it.profileId }
            // Deletion runs after the upsert with the same id list, so only synced and managed
            // rows not in this sync are removed; manual rows are untouched.
            dao.deleteSyncedNotInList(syncedIds, SourceType.SYNCED.name)
            dao.deleteManagedNotInList(syncedIds, "MANAGED_MARKTUN")
            
            // Reads the first emission of the observe query to return every profile, manual ones
            // included, rather than only the synced entities.
            val current = dao.observeAllProfiles().firstOrNull().orEmpty()
            return current.map { it.toProfileEntity() }
        } else {
            // An empty sync removes every synced and managed profile.
            dao.deleteAllBySourceType(SourceType.SYNCED.name)
            dao.deleteAllManaged("MANAGED_MARKTUN")
            
            // The active profile was among the deleted rows, so the first remaining row, in the
            // DAO's list order, becomes active. If no rows remain, nothing is active.
            if (isManaged) {
                val others = dao.observeAllProfiles().firstOrNull().orEmpty()
                if (others.isNotEmpty()) {
                    dao.setActive(others.first().id)
                }
            }
            
            val current = dao.observeAllProfiles().firstOrNull().orEmpty()
            return current.map { it.toProfileEntity() }
        }
    }

    suspend fun setActiveProfile(profileId: String) {
        dao.setActive(profileId)
    }

    suspend fun deleteProfile(profileId: String) {
        // The active state must be read before deleting, because the row is gone afterwards.
        val wasActive = dao.getProfileById(profileId)?.isActive == true
        dao.deleteById(profileId)
        if (!wasActive) return

        // The active profile is gone, so the first remaining one takes its place
        val next = dao.observeAllProfiles().firstOrNull().orEmpty().firstOrNull()
        // Deleting the last profile leaves nothing active.
        if (next != null) {
            dao.setActive(next.id)
        }
    }

    /**
     * Returns null for an unknown id. The copy keeps the original's config, source and validation
     * fields. It gets a new id, a " Copy" suffix, fresh timestamps and cleared active, favorite,
     * last-use and error state.
     */
    suspend fun duplicateProfile(profileId: String): ConnectionProfile? {
        val profile = dao.getProfileById(profileId) ?: return null
        val newProfile = profile.copy(
            id = UUID.randomUUID().toString(),
            name = profile.name + " Copy",
            isActive = false,
            isActiveLocal = false,
            isFavorite = false,
            createdAt = timestamp(),
            updatedAt = timestamp(),
            lastUsedAt = null,
            lastError = null
        )
        dao.upsertProfiles(listOf(newProfile))
        return newProfile.toProfileEntity()
    }
}
