package news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.MappingFlow
import app.data.dao.CursorQuery
import domain.CreateNewsUseCase
import domain.MarkAllNewsReadUseCase
import domain.ObserveNewsUseCase
import domain.ObserveUnreadNewsCountUseCase
import domain.ObserveUserUseCase
import domain.RefreshNewsUseCase
import app.ui.text.ErrorText
import app.news.NotificationHelper
import app.ui.text.ErrorMessage
import errors.ErrorMessages
import ic.k
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R
import kotlinx.coroutines.flow.MutableStateFlow

class NewsViewModel(
    observeNewsUseCase: ObserveNewsUseCase,
    observeUnreadNewsCountUseCase: ObserveUnreadNewsCountUseCase,
    observeUserUseCase: ObserveUserUseCase,
    val refreshNewsUseCase: RefreshNewsUseCase,
    val markAllNewsReadUseCase: MarkAllNewsReadUseCase,
    val createNewsUseCase: CreateNewsUseCase,
    val newsNotificationManager: NotificationHelper,
) : ViewModel() {

    val errorFlow = MutableStateFlow<ErrorText?>(null)

    /**
     * This is the same flow object as errorFlow, not a separate copy.
     */
    val error = errorFlow

    val composerFlow = MutableStateFlow(NewsComposerState())

    /**
     * A UI state that re-emits whenever the rows, the unread count, the user or the composer
     * changes.
     */
    val newsState =
        run {
            val newsDao = observeNewsUseCase.repository.dao
            val newsQuery =
                t4.p_2.k(0, "SELECT * FROM news_items ORDER BY COALESCE(publishedAt, createdAt) DESC, id DESC")
            // The query is tied to the news_items table, so it runs again when that table changes.
            val newsRows = t4.b_2.a(newsDao.database, arrayOf("news_items"), CursorQuery(newsDao, newsQuery, 4))
            val newsItems = MappingFlow(newsRows, 3)
            val countDao = observeUnreadNewsCountUseCase.repository.dao
            // Unread means isRead = 0; the count also follows news_items changes.
            val countQuery = t4.p_2.k(0, "SELECT COUNT(*) FROM news_items WHERE isRead = 0")
            val unreadCount =
                t4.b_2.a(countDao.database, arrayOf("news_items"), CursorQuery(countDao, countQuery, 5))
            val user = observeUserUseCase.repository.observeUser()
            val combiner = NewsStateCombiner(5, null)
            // The combiner receives these flows by position, so their order must not change.
            val flows = arrayOf(newsItems, unreadCount, user, composerFlow)
            val combined = ic.e0_2(flows, combiner)
            val scope = viewModelScope
            val started = ic.t0_2.a(2)
            val initialComposer = NewsComposerState()
            // Until the first combined value arrives, readers see an empty list, zero unread,
            // isAdmin false and a default composer.
            ic.q0_2.o(combined, scope, started, NewsUiState(emptyList<Any?>(), 0, false, initialComposer))
        }

    /** Reloads the feed from the backend; a failure is published on [error]. */
    fun refresh() {
        viewModelScope.launch { RefreshNewsCoroutine(this@NewsViewModel, false) }
    }

    /** Reloads the feed and then marks every post read (the screen does this when it opens). */
    fun markAllRead() {
        viewModelScope.launch { RefreshNewsCoroutine(this@NewsViewModel, true) }
    }

    fun openComposer() {
        composerFlow.value = composerFlow.value.copy(isExpanded = true)
    }

    /** Closes the composer and drops what was typed. */
    fun cancelComposer() {
        composerFlow.value = NewsComposerState()
    }

    fun updateTitle(title: String) {
        composerFlow.value = composerFlow.value.copy(title = title)
    }

    fun updateSummary(summary: String) {
        composerFlow.value = composerFlow.value.copy(summary = summary)
    }

    fun updateBody(body: String) {
        composerFlow.value = composerFlow.value.copy(body = body)
    }

    /**
     * Publishes the composer's post. Ignored while a publish is running; a blank title or text
     * shows the validation message instead. On success the composer closes and a local
     * notification announces the post; on failure the fields stay for another try.
     */
    fun submitNews() {
        val composer = composerFlow.value
        if (composer.isSubmitting) return
        val title = composer.title.trim()
        val summary = composer.summary.trim()
        val body = composer.body.trim()
        if (title.isBlank() || body.isBlank()) {
            errorFlow.value = ErrorMessage(R.string.news_admin_validation)
            return
        }
        // A submit that passes the check drops the message an earlier one left.
        errorFlow.value = null
        composerFlow.value = composer.copy(isSubmitting = true)
        viewModelScope.launch {
            runCatching { createNewsUseCase(title, summary, body) }
                .onSuccess {
                    composerFlow.value = NewsComposerState()
                    newsNotificationManager.notifyNews(title, summary.ifBlank { null })
                }
                .onFailure { failure ->
                    composerFlow.value = composerFlow.value.copy(isSubmitting = false)
                    errorFlow.k(null, ErrorMessages.fromThrowable(R.string.news_admin_error, failure))
                }
        }
    }

    /** Clears the message shown on the screen. */
    fun dismissError() {
        errorFlow.value = null
    }
}
