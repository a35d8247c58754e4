/*
 * Pairs a ConnectionError with a kind that defaults to HARD when error.isHardFailure is true, else
 * SOFT.
 */
package app.tunnel

import app.model.profile.ConnectionError

data class ConnectionFailure(
    val error: ConnectionError,
    val kind: ConnectionKind = if (error.isHardFailure) ConnectionKind.HARD else ConnectionKind.SOFT,
    val rawClassName: String? = null,
) {
    /**
     * Prints the label ClassifiedConnectionFailure together with all three fields.
     */
    override fun toString(): String =
        "ClassifiedConnectionFailure(error=$error, kind=$kind, rawClassName=$rawClassName)"
}
