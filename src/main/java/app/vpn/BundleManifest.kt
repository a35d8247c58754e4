package app.vpn

import java.time.Instant

/** A verified routing-bundle manifest: its revision, expiry and the assets it lists. */
data class BundleManifest(
    val revision: Long,
    val expiresAt: Instant,
    val assets: List<BundleAsset>,
)
