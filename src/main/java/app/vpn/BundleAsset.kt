package app.vpn

/** One rule-set file of a routing bundle: name, SHA-256 (lowercase hex) and size in bytes. */
data class BundleAsset(
    val name: String,
    val sha256: String,
    val bytes: Long,
)
