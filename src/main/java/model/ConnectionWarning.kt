package model

/** Something to note about a connection that works: it runs on access checked earlier and cached. */
enum class ConnectionWarning {
    CACHED_ACCESS,
}
