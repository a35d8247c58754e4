package app.model.profile

/**
 * Where a profile came from. The files name it SyncState, SourceType and ImportSource; this is the
 * one enum behind all three. Stored by name in the profile table's sourceType column.
 */
enum class SyncState {
    LOCAL,
    IMPORTED_URI,
    IMPORTED_BASE64,
    IMPORTED_JSON,
    IMPORTED_UNKNOWN,
    CLOUD,
    MANUAL,
    CLIPBOARD,
    QR,
    FILE,
    SYNCED,
}
