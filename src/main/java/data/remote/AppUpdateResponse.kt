/*
 * Describes an available app update from the server; only versionCode, versionName and downloadUrl
 * have no defaults, so they are required.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateResponse(
    val platform: String = "android",
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val publishedAt: String? = null,
    val changelog: List<String> = emptyList(),
    val required: Boolean = false,
)
