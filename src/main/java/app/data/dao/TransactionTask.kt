package app.data.dao

import java.util.concurrent.Callable

/**
 * Writes one entity or a list of them through one of the `VpnDao`'s adapters, in a transaction:
 * kind 3 the user, 4 the subscription, 5 servers, 6 profiles, any other news posts.
 */
class TransactionTask(val kind: Int, val dao: VpnDao, val value: Any) : Callable<Unit> {
    override fun call() {
        val adapter = when (kind) {
            3 -> dao.insertionAdapterOfUserEntity
            4 -> dao.deletionAdapterOfUserEntity
            5 -> dao.updateAdapter
            6 -> dao.upsertAdapter
            else -> dao.replaceAdapter
        }
        val database = dao.database
        database.beginTransaction()
        try {
            if (value is Iterable<*>) adapter.insert(value.filterNotNull()) else adapter.insert(value)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
