package t4

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room's `CoroutinesRoom` under the short name the decompiled files use: `a` is `createFlow`
 * (a query re-run whenever one of the tables changes), `d` is `execute` (a write run on Room's
 * transaction executor).
 */
object b_2 {
    @JvmStatic
    fun <R> a(database: RoomDatabase, tableNames: Array<String>, callable: Callable<R>): Flow<R> =
        CoroutinesRoom.createFlow(database, false, tableNames, callable)

    suspend fun <R> d(database: RoomDatabase, callable: Callable<R>): R =
        CoroutinesRoom.execute(database, true, callable)
}
