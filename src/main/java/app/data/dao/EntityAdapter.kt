/*
 * Turns cached account, subscription, server, profile and news rows into INSERT OR REPLACE writes
 * for Room. createQuery builds the statement text for the adapter's kind, and bind fills its
 * numbered parameters from one entity. Room's EntityInsertionAdapter compiles that query and, for
 * each entity passed to insert, calls bind and runs the statement, so each query's column list and
 * the positions used in bind must stay in step. Nullable fields go through the bindText and
 * bindInteger helpers, which write SQL NULL, while booleans are stored as 1 or 0.
 */
package app.data.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The `VpnDao`'s insert adapters, one class for the five cached tables (the DAO builds one per
 * kind): 2 users, 3 subscriptions, 4 server_nodes, 5 vpn_profiles, 6 news_items. Every write
 * replaces the row with the same primary key. The DAO builds all but the first with the second
 * constructor; the flag says only that, and changes nothing in the statement.
 */
class EntityAdapter @JvmOverloads constructor(
    database: RoomDatabase,
    val kind: Int,
    val firstConstructor: Boolean = true,
) : EntityInsertionAdapter<Any>(database) {

    /**
     * The statement is picked by kind alone: kind 6 and any number other than 2 to 5 fall to the
     * news_items branch. Each VALUES list comes from placeholders with the exact column count, so
     * placeholders(8) gives eight comma-separated question marks for the eight user columns.
     * Adding a column means changing both the list and the count.
     */
    override fun createQuery(): String = when (kind) {
        2 -> "INSERT OR REPLACE INTO `users` (`userId`,`login`,`telegramId`,`telegramLinked`,`isAdmin`,`username`," +
            "`fullName`,`mustChangePassword`) VALUES (" + placeholders(8) + ")"
        3 -> "INSERT OR REPLACE INTO `subscriptions` (`userId`,`status`,`planName`,`expiresAt`,`expiresAtLabel`," +
            "`daysLeft`,`supportLink`) VALUES (" + placeholders(7) + ")"
        4 -> "INSERT OR REPLACE INTO `server_nodes` (`id`,`profileId`,`name`,`domain`,`protocol`,`security`,`transport`," +
            "`configType`,`importUrl`,`profileUrl`,`latencyMs`,`successRate`,`stabilityScore`,`isRecommended`," +
            "`isFallback`,`isSelected`,`runtimeSupported`,`runtimeSupportNote`) VALUES (" + placeholders(18) + ")"
        // This column order, including ownerBackendUserId, isRevoked and region added by the
        // schema steps, is the order the VpnProfileEntity branch binds at positions 1 to 24.
        5 -> "INSERT OR REPLACE INTO `vpn_profiles` (`id`,`profileName`,`seatIndex`,`status`,`statusLabel`,`planName`," +
            "`expiresAt`,`expiresAtLabel`,`daysLeft`,`subscriptionUrl`,`profileUrl`,`importUrl`,`shortSlug`,`shortUrl`," +
            "`portalUrl`,`hiddifyUuid`,`note`,`source`,`entitlementPolicy`,`ownerBackendUserId`,`ownerTelegramId`," +
            "`backendAccessProfileId`,`isRevoked`,`region`) VALUES (" + placeholders(24) + ")"
        else -> "INSERT OR REPLACE INTO `news_items` (`id`,`title`,`summary`,`body`,`isRead`,`publishedAt`,`createdAt`) " +
            "VALUES (" + placeholders(7) + ")"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // The row layout is chosen by the entity's runtime class, not by kind, so the class passed
        // to insert must belong to this adapter's table. Any other class throws
        // IllegalArgumentException while binding, before the statement runs.
        when (entity) {
            is UserEntity -> {
                // Int ids are widened to Long because SupportSQLite binds integers only as 64-bit
                // values. telegramId is bound as it stands and becomes NULL when absent.
                statement.bindLong(1, entity.userId.toLong())
                statement.bindString(2, entity.login)
                statement.bindInteger(3, entity.telegramId)
                statement.bindFlag(4, entity.telegramLinked)
                statement.bindFlag(5, entity.isAdmin)
                statement.bindText(6, entity.username)
                statement.bindText(7, entity.fullName)
                statement.bindFlag(8, entity.mustChangePassword)
            }
            is SubscriptionEntity -> {
                statement.bindLong(1, entity.userId.toLong())
                statement.bindString(2, entity.status)
                statement.bindString(3, entity.planName)
                statement.bindText(4, entity.expiresAt)
                statement.bindText(5, entity.expiresAtLabel)
                // daysLeft may be null, so it is widened with ?.toLong() and stored as NULL rather
                // than 0.
                statement.bindInteger(6, entity.daysLeft?.toLong())
                statement.bindText(7, entity.supportLink)
            }
            is ServerNodeEntity -> {
                statement.bindString(1, entity.id)
                statement.bindString(2, entity.profileId)
                statement.bindString(3, entity.name)
                statement.bindText(4, entity.domain)
                statement.bindText(5, entity.protocol)
                statement.bindText(6, entity.security)
                statement.bindText(7, entity.transport)
                statement.bindText(8, entity.configType)
                statement.bindText(9, entity.importUrl)
                statement.bindText(10, entity.profileUrl)
                statement.bindInteger(11, entity.latencyMs?.toLong())
                // The success rate and stability score are non-null doubles, so they always get a
                // REAL value.
                statement.bindDouble(12, entity.successRate)
                statement.bindDouble(13, entity.stabilityScore)
                // Booleans become 1 or 0 through bindFlag, so none of these flag columns is ever
                // written as NULL.
                statement.bindFlag(14, entity.isRecommended)
                statement.bindFlag(15, entity.isFallback)
                statement.bindFlag(16, entity.isSelected)
                statement.bindFlag(17, entity.runtimeSupported)
                statement.bindText(18, entity.runtimeSupportNote)
            }
            is VpnProfileEntity -> {
                statement.bindString(1, entity.id)
                statement.bindString(2, entity.profileName)
                statement.bindLong(3, entity.seatIndex.toLong())
                statement.bindString(4, entity.status)
                statement.bindString(5, entity.statusLabel)
                statement.bindString(6, entity.planName)
                statement.bindText(7, entity.expiresAt)
                statement.bindText(8, entity.expiresAtLabel)
                statement.bindInteger(9, entity.daysLeft?.toLong())
                statement.bindText(10, entity.subscriptionUrl)
                statement.bindText(11, entity.profileUrl)
                statement.bindText(12, entity.importUrl)
                statement.bindText(13, entity.shortSlug)
                statement.bindText(14, entity.shortUrl)
                statement.bindText(15, entity.portalUrl)
                statement.bindText(16, entity.hiddifyUuid)
                statement.bindText(17, entity.note)
                statement.bindString(18, entity.source)
                statement.bindString(19, entity.entitlementPolicy)
                statement.bindInteger(20, entity.ownerBackendUserId?.toLong())
                statement.bindInteger(21, entity.ownerTelegramId)
                statement.bindText(22, entity.backendAccessProfileId)
                statement.bindFlag(23, entity.isRevoked)
                statement.bindText(24, entity.region)
            }
            is NewsItemEntity -> {
                // The news id is an Int bound as a Long. Because the query replaces on conflict,
                // writing a post with an existing id overwrites the stored row, including its
                // isRead flag.
                statement.bindLong(1, entity.id.toLong())
                statement.bindString(2, entity.title)
                statement.bindText(3, entity.summary)
                statement.bindString(4, entity.body)
                statement.bindFlag(5, entity.isRead)
                statement.bindText(6, entity.publishedAt)
                statement.bindString(7, entity.createdAt)
            }
            else -> throw IllegalArgumentException("No table for ${entity.javaClass.name}")
        }
    }
}
