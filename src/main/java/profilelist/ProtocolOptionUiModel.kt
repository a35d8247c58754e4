/*
 * One selectable profile within a cluster, with its display title, summary, endpoint and status
 * flags.
 */
package profilelist

data class ProtocolOptionUiModel(
    val profileId: String,
    val title: String,
    val summary: String,
    val protocolLabel: String,
    val host: String?,
    val port: Int?,
    val isActive: Boolean,
    val isFavorite: Boolean,
    val lastError: String?,
    val isEmbeddedReady: Boolean,
)
