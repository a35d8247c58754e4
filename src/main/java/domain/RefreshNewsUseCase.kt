package domain

/** Reloads the cached news from the backend. */
class RefreshNewsUseCase(val repository: NewsFeedRepository) {
    suspend operator fun invoke() = repository.refreshNews()
}
