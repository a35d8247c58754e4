package app.account

import data.remote.ApiService
import app.vpn2.AppUpdateInfo

class RemoteLoader(
    private val api: ApiService,
) {
    /**
     * Copies the remote update fields one to one. Only the server's required flag is renamed, to
     * isRequired.
     */
    suspend fun loadProfile(): AppUpdateInfo {
        val remote = api.getAppUpdate()
        return AppUpdateInfo(
            platform = remote.platform,
            versionCode = remote.versionCode,
            versionName = remote.versionName,
            downloadUrl = remote.downloadUrl,
            publishedAt = remote.publishedAt,
            changelog = remote.changelog,
            isRequired = remote.required,
        )
    }
}
