package domain

/** The unread count: the view model counts the cached unread rows through [NewsFeedRepository.dao]. */
class ObserveUnreadNewsCountUseCase(val repository: NewsFeedRepository)
