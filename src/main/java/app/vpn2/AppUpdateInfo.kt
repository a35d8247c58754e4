/*
 * Describes one app release: version, download link, changelog and a required flag.
 */
package app.vpn2

data class AppUpdateInfo(
    val platform: String,
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val publishedAt: String?,
    val changelog: List<String>,
    val required: Boolean,
)
