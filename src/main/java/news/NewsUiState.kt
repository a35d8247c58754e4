/*
 * Holds the news screen's feed items, unread count, admin flag and composer state.
 */
package news

data class NewsUiState(
    val items: List<*>,
    val unreadCount: Int,
    val isAdmin: Boolean,
    val composer: NewsComposerState,
)
