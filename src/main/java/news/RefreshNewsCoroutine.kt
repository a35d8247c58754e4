package news

import errors.ErrorMessages
import ic.k
import site.elrivan.marktunnel.R

/**
 * Refreshes the news feed, optionally marking all news as read afterwards,
 * and publishes a refresh error when either step fails.
 */
suspend fun RefreshNewsCoroutine(
    viewModel: NewsViewModel,
    markAllRead: Boolean,
) {
    // markAllRead runs only if the refresh returned without throwing, and a failure in either step
    // ends up as the same single error.
    val outcome =
        runCatching {
            viewModel.refreshNewsUseCase()
            if (markAllRead) {
                viewModel.markAllNewsReadUseCase.repository.markAllRead()
            }
        }
    val failure = outcome.exceptionOrNull()
    // On success errorFlow is left unchanged, so an earlier error stays published.
    if (failure != null) {
        viewModel.errorFlow.k(null, ErrorMessages.fromThrowable(R.string.error_refresh_news, failure))
    }
}
