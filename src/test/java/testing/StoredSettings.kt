package testing

import androidx.compose.ui.test.junit4.ComposeTestRule
import app.vpn2.AppSettings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Runs [change] and waits until [settings] shows [stored]. The read begins before the change: with
 * DataStore 1.1 a read that starts while the store writes can keep the old value.
 */
fun ComposeTestRule.awaitStoredAfter(settings: Flow<AppSettings>, stored: (AppSettings) -> Boolean, change: () -> Unit) {
    val firstRead = CompletableDeferred<Unit>()
    val read = CoroutineScope(Dispatchers.IO).async { settings.onEach { firstRead.complete(Unit) }.first(stored) }
    runBlocking { withTimeout(10_000) { firstRead.await() } }
    change()
    waitUntil(10_000) { read.isCompleted }
    runBlocking { read.await() }
}
