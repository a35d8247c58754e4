package t4

import androidx.room.RoomDatabase

/**
 * Room's `RoomDatabase` under the short name the decompiled files use. It is a class rather than a
 * typealias because Java files (`MarkVpnDatabase`, the DAO tasks) extend it and call its members
 * by these names: `c()` begins a transaction, `p()` marks it successful and `k()` ends it.
 */
abstract class m_2 : RoomDatabase() {
    fun c() = beginTransaction()

    fun p() = setTransactionSuccessful()

    fun k() = endTransaction()
}
