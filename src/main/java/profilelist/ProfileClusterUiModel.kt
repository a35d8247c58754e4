/*
 * One list entry grouping profiles that share a key, led by its primary profile's name, source
 * group and protocol.
 */
package profilelist

import profile.ProfileSource

data class ProfileClusterUiModel(
    val clusterId: String,
    val displayName: String,
    val sourceGroup: ProfileSource,
    val protocols: ArrayList<ProtocolOptionUiModel>,
    val activeProtocol: ProtocolOptionUiModel,
    val hasFavorite: Boolean,
    val hasError: Boolean,
)
