package app.data.dao

import java.util.concurrent.Callable

/**
 * Replaces the cached profiles (kind 0) or servers (kind 1) by the given rows in one transaction:
 * the rows are written, then every row whose id is not among them is deleted.
 */
class DeleteNotInTask(val dao: VpnDao, val entities: List<Any>, val kind: Int) : Callable<Unit> {
    override fun call() {
        val table: String
        val ids: List<String>
        val adapter: EntityAdapter
        if (kind == 0) {
            table = "vpn_profiles"
            ids = entities.map { (it as VpnProfileEntity).id }
            adapter = dao.upsertAdapter
        } else {
            table = "server_nodes"
            ids = entities.map { (it as ServerNodeEntity).id }
            adapter = dao.updateAdapter
        }
        val database = dao.database
        database.beginTransaction()
        try {
            adapter.insert(entities)
            val statement = database.compileStatement("DELETE FROM $table WHERE id NOT IN (" + placeholders(ids.size) + ")")
            try {
                ids.forEachIndexed { i, id -> statement.bindString(i + 1, id) }
                statement.executeUpdateDelete()
            } finally {
                statement.close()
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
