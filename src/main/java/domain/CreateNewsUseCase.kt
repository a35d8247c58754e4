package domain

/** Publishes a post from the admin composer and reloads the cache. */
class CreateNewsUseCase(val repository: NewsFeedRepository) {
    suspend operator fun invoke(title: String, summary: String, body: String) =
        repository.createNews(title, summary, body)
}
