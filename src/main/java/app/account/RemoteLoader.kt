/*
 * Loads the app update record from the API, which takes no auth header or input, and turns it into
 * the app's AppUpdateInfo model.
 */
package app.account

import data.remote.ApiService
import app.vpn2.AppUpdateInfo

class RemoteLoader(
    private val api: ApiService,
) {
    /**
     * Copies the remote update fields one to one.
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
            required = remote.required,
        )
    }
}
