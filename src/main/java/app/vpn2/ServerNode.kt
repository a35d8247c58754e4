/*
 * Immutable server entry holding its profile link, connection metadata, quality measurements and
 * selection flags.
 */
package app.vpn2

/**
 * Data-class equality covers every field, so two entries that differ only in latency compare
 * unequal.
 */
data class ServerNode(
    val id: String,
    val profileId: String,
    val name: String,
    val domain: String?,
    val protocol: String?,
    val security: String?,
    val transport: String?,
    val configType: String?,
    val importUrl: String?,
    val profileUrl: String?,
    val latencyMs: Int?,
    val successRate: Double,
    val stabilityScore: Double,
    val isRecommended: Boolean,
    val isFallback: Boolean,
    val isSelected: Boolean,
    val runtimeSupported: Boolean,
    val runtimeSupportNote: String?,
)
