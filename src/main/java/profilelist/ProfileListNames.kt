package profilelist

import app.model.profile.ConnectionProfile
import app.model.profile.SyncState
import profile.ProfileSource
import profile.ProfileType

// What the profile list reads from a stored profile, under the names the list uses.

/** How the profile was added. */
internal val ConnectionProfile.type: ProfileType
    get() = when (sourceType) {
        SyncState.LOCAL, SyncState.MANUAL -> ProfileType.MANUAL
        SyncState.IMPORTED_URI, SyncState.IMPORTED_BASE64, SyncState.IMPORTED_JSON, SyncState.IMPORTED_UNKNOWN -> ProfileType.LINK
        SyncState.CLIPBOARD -> ProfileType.CLIPBOARD
        SyncState.FILE -> ProfileType.FILE
        SyncState.QR -> ProfileType.QR
        SyncState.CLOUD, SyncState.SYNCED -> ProfileType.SYNCED
    }

/** The group the profile is shown in. */
internal fun ConnectionProfile.toSourceKind(): ProfileSource = toProfileType()

/** Profiles sort in the order they were added. */
internal val ConnectionProfile.sortOrder: String
    get() = createdAt

/** A stored profile keeps no position in its remote list. */
internal val ConnectionProfile.remoteOriginIndex: Int?
    get() = null

internal val ConnectionProfile.lastModified: String
    get() = updatedAt

/** The origin used when no link, file or remote id names one: the source's name. */
internal val ConnectionProfile.source: String
    get() = sourceType.name
