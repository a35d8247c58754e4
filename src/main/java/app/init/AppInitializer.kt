/*
 * Posts one InitRunnable to the main looper, guarded by a flag that is set under a lock.
 */
package app.init

import android.content.Context
import android.os.Handler
import android.os.Looper
import tasks.InitRunnable

/** 在主线程上延迟 150 毫秒执行一次性初始化，重复调用会被忽略。 */
object AppInitializer {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    @Volatile
    var initScheduled = false

    fun scheduleInit(context: Context) {
        val appContext = context.applicationContext
        // Check and set share one lock so concurrent callers post at most once.
        synchronized(this) {
            if (initScheduled) return
            initScheduled = true
        }
        mainHandler.postDelayed(InitRunnable(appContext, 5), 150L)
    }
}
