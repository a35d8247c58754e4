package app.core

import android.content.Context
import java.io.File

/**
 * Where the routing-bundle store falls back to while no signed revision has been accepted: the
 * rule sets shipped with the app, copied under filesDir/routing-bundle. Null when that folder is
 * absent or empty.
 */
class TaskDispatcher(context: Context) {
    private val dir = File(context.filesDir, "routing-bundle")

    val routingBundleDir: File?
        get() = dir.takeIf { it.isDirectory && !it.listFiles().isNullOrEmpty() }
}
