/*
 * NewsScreen gets NewsViewModel from the app container, marks all posts read once per instance,
 * collects newsState and the separate error flow, and passes them to NewsScreenBody. The body is a
 * single lazy list built from three parts. First comes a header item with back, unread count,
 * refresh and error. Next comes an admin composer item, only when isAdmin is set. Last comes
 * either one card per NewsItem keyed by id, or a single empty card. The composer reads the
 * composer sub-state for expanded and submitting, and sends each field edit and button press to a
 * view model method.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.ui.text.ErrorText
import app.vpn2.NewsItem
import news.ButtonsAndEmptyContent
import news.NewsCardContent
import news.NewsUiState
import news.NewsViewModel
import site.elrivan.marktunnel.R

/**
 * The `news` route: the cached feed with its unread count, refresh, and for an admin the composer
 * that publishes a post. Opening the screen reloads the feed and marks every post read.
 */
@Composable
fun NewsScreen(navController: NavHostController, appContainer: AppContainer) {
    // The initializer runs only when the store holds no NewsViewModel yet. Later recompositions
    // get the same instance back.
    val viewModel: NewsViewModel = viewModel { appContainer.newNewsViewModel() }
    // Keyed on the view model, markAllRead runs on first composition and again only if the
    // instance changes, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.markAllRead() }
    val uiState by viewModel.newsState.collectAsState()
    val error by viewModel.error.collectAsState()
    val state = uiState as NewsUiState
    // Back pops exactly one back stack entry.
    NewsScreenBody(state, error, viewModel, onBack = { navController.popBackStack() })
}

@Composable
private fun NewsScreenBody(state: NewsUiState, error: ErrorText?, viewModel: NewsViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    // The header and composer are list items too, so they scroll away with the posts instead of
    // staying fixed.
    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
                    }
                    Text(stringResource(R.string.news_title), style = MaterialTheme.typography.headlineSmall)
                }
                Text(stringResource(R.string.news_subtitle), style = MaterialTheme.typography.bodyMedium)
                // A positive count is both the plural's quantity and its argument.
                Text(
                    if (state.unreadCount > 0) {
                        pluralStringResource(R.plurals.news_unread, state.unreadCount, state.unreadCount)
                    } else {
                        // A zero count, or any negative one, takes this branch and the muted
                        // colour below.
                        stringResource(R.string.news_all_read)
                    },
                    color = if (state.unreadCount > 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Refresh is never disabled here, so it can be tapped again while a load is
                // running.
                Button(onClick = { viewModel.refresh() }, modifier = Modifier.fillMaxWidth()) {
                    ButtonsAndEmptyContent.refreshButtonText(this, currentComposer, 0)
                }
                // The error comes from its own flow, not from newsState, so it can show next to
                // any feed, including an empty one.
                if (error != null) {
                    Text(error.userMessage(context), color = MaterialTheme.colorScheme.error)
                }
            }
        }
        // Non-admins get no composer item, so the list goes straight from the header to the posts.
        if (state.isAdmin) {
            item { AdminComposer(state, viewModel) }
        }
        // Only NewsItem entries are kept. If items holds only other types, the empty card shows
        // even though items itself is not empty.
        val items = state.items.filterIsInstance<NewsItem>()
        if (items.isEmpty()) {
            item {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        ButtonsAndEmptyContent.emptyCardContent(this, currentComposer, 0)
                    }
                }
            }
        } else {
            // Keys keep each card's state tied to its post when the order changes. Ids must be
            // unique within the list, because LazyColumn rejects duplicate keys.
            items(items, key = { it.id }) { item -> NewsCard(item) }
        }
    }
}

@Composable
private fun NewsCard(item: NewsItem) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Unread titles use the primary colour and read ones onSurface, so the read mark shows
            // only through colour.
            Text(
                item.title,
                style = MaterialTheme.typography.titleMedium,
                color = if (item.isRead) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.primary,
            )
            // A null, empty or whitespace-only summary is skipped entirely, while the body always
            // renders.
            item.summary?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            Text(item.body, style = MaterialTheme.typography.bodyMedium)
            // publishedAt falls back to createdAt, and the string is shown as it is, with no date
            // formatting.
            Text(item.publishedAt ?: item.createdAt, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** The admin section: collapsed to its open button, or the title, summary and text fields. */
@Composable
private fun AdminComposer(state: NewsUiState, viewModel: NewsViewModel) {
    // The submit button's label reads the state through a State, as NewsCardContent takes it.
    val submitState = rememberUpdatedState(state)
    val composer = state.composer
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.news_admin_section), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.news_admin_body), style = MaterialTheme.typography.bodyMedium)
            // Collapsed, the card shows only the open button. openComposer is what flips
            // isExpanded and brings in the three fields.
            if (!composer.isExpanded) {
                Button(onClick = { viewModel.openComposer() }, modifier = Modifier.fillMaxWidth()) {
                    ButtonsAndEmptyContent.openComposerButtonText(this, currentComposer, 0)
                }
            } else {
                OutlinedTextField(
                    composer.title, { viewModel.updateTitle(it) }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.news_admin_title)) }, singleLine = true,
                )
                // The title stays on one line, the summary grows from 2 to 4 lines, and the body
                // from 4 to 8 before it scrolls.
                OutlinedTextField(
                    composer.summary, { viewModel.updateSummary(it) }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.news_admin_summary)) }, minLines = 2, maxLines = 4,
                )
                OutlinedTextField(
                    composer.body, { viewModel.updateBody(it) }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.news_admin_body_field)) }, minLines = 4, maxLines = 8,
                )
                // Submit and cancel are both disabled while a publish runs.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Button(
                        onClick = { viewModel.submitNews() },
                        modifier = Modifier.weight(1f),
                        enabled = !composer.isSubmitting,
                    ) {
                        NewsCardContent(submitState, 0).d(this, currentComposer, 0)
                    }
                    OutlinedButton(
                        onClick = { viewModel.cancelComposer() },
                        modifier = Modifier.weight(1f),
                        enabled = !composer.isSubmitting,
                    ) {
                        // Cancel goes through the view model, so collapsing the composer is
                        // decided by the state and not by this card.
                        ButtonsAndEmptyContent.cancelComposerButtonText(this, currentComposer, 0)
                    }
                }
            }
        }
    }
}
