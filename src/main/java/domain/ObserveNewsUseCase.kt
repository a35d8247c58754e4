package domain

/** The news feed: the view model reads the cached rows through [NewsFeedRepository.dao]. */
class ObserveNewsUseCase(val repository: NewsFeedRepository)
