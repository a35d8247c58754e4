package news

import app.data.dao.UserEntity

/**
 * Builds the news screen's state from the latest news items, unread count, cached user and
 * composer, received in that order. Only an admin user sees the composer section.
 */
class NewsStateCombiner(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (Any?, Any?, Any?, Any?) -> Any? {
    override suspend fun invoke(items: Any?, unreadCount: Any?, user: Any?, composer: Any?): Any? =
        NewsUiState(
            items as List<*>,
            unreadCount as Int,
            (user as UserEntity?)?.isAdmin == true,
            composer as NewsComposerState,
        )
}
