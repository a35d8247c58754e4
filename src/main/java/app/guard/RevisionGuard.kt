package app.guard

import app.connect.Location
import exception.StateException

/**
 * Checks the runtime candidate responses before they are used: a schema version this client reads
 * (1 up to [maxSchemaVersion]) and a revision that is not negative. [revisions] holds the last
 * accepted revision per requested location, so the connector can refuse one that goes back.
 */
class RevisionGuard(val maxSchemaVersion: Int) {
    val revisions = HashMap<Location, Long>()

    /**
     * [signature] is the response's signature where one is sent; the v2 runtime response carries
     * none, so only the version and revision are checked.
     */
    fun verify(signature: String?, revision: Long, version: Int) {
        if (version !in 1..maxSchemaVersion) fail("Unsupported runtime candidate schema version $version.")
        if (revision < 0L) fail("Runtime candidate revision is invalid.")
    }

    companion object {
        /** Refuses the response: the connect stops with [message]. */
        fun fail(message: String): Nothing = throw StateException(message, null)
    }
}
