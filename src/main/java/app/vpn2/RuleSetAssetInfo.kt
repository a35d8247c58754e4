/*
 * Describes one rule-set asset: its name, source, SHA-256 checksum, byte size and update time.
 */
package app.vpn2

data class RuleSetAssetInfo(
    val name: String,
    val source: String = "MARKTUN",
    val checksumSha256: String,
    val bytes: Long,
    val updatedAt: String = ""
)
