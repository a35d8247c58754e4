/*
 * Holds the exact set of rule-set file names a routing bundle must contain, a cutoff instant, and
 * a helper that turns bytes into a SHA-256 hex string.
 */
package app.vpn

import java.security.MessageDigest
import java.time.Instant

/** Helpers for routing bundles. No Android types. */
internal object BundleSupport {
    val allowedFileNames: Set<String> = setOf(
        "geoip-re-filter.srs",
        "geoip-ru-blocked-community.srs",
        "geoip-ru-blocked.srs",
        "geoip-ru.srs",
        "geosite-antifilter-download-community.srs",
        "geosite-antifilter-download.srs",
        "geosite-category-ru.srs",
        "geosite-russia-inside.srs",
    )
    val cutoffInstant: Instant = Instant.parse("2026-10-05T00:00:00Z")
    /**
     * Each byte becomes two lowercase hex digits, so any input yields a 64-character string.
     */
    fun sha256Hex(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256")
        .digest(bytes).joinToString("") { "%02x".format(it) }
}
