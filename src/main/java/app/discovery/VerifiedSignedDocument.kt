/*
 * A signed envelope paired with its document kind and revision number.
 */
package app.discovery

data class VerifiedSignedDocument(
    val kind: DocumentKind,
    val envelope: SignedEnvelope,
    val revision: Long,
)
