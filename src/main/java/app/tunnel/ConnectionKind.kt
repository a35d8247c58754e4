package app.tunnel

/** A hard failure ends the attempt; a soft one may be retried. */
enum class ConnectionKind {
    HARD,
    SOFT,
}
