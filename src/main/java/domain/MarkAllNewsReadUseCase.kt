package domain

/** Marks every post read on the backend and reloads the cache. */
class MarkAllNewsReadUseCase(val repository: NewsFeedRepository) {
    suspend operator fun invoke() = repository.markAllRead()
}
