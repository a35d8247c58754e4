package feed

/**
 * One news post to notify about: NewsRepository builds it from the newest unread item
 * (`message` is the item's summary), NotificationHelper shows it (`text` is the notification body).
 */
data class NewsPost(
    val title: String,
    val id: Int,
    val unreadCount: Int,
    val message: String?,
) {
    val text: String?
        get() = message
}
