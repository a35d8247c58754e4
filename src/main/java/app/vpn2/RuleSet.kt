package app.vpn2

/**
 * The routing bundle the app holds: its signed revision, whether the signature and files checked
 * out, and the rule-set files with their hashes.
 */
data class RuleSet(
    val revision: Long,
    val signatureVerified: Boolean,
    val expiresAt: String,
    val assets: List<RuleSetAssetInfo>,
)
