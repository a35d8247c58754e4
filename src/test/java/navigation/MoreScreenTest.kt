/*
 * Exercises the More tab of the started app from AppTestHost: its list of rows, and the
 * Connection, Updates, News and Theme destinations. openMore taps the tab and waits for its
 * Account row. Rows further down are reached by scrolling the list's scrollable node until the row
 * is composed. tearDown resets the stored settings and the theme mode, so the dark theme one test
 * chooses does not carry into the next.
 */
package navigation

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.appcompat.app.AppCompatDelegate
import app.theme.ThemeManager
import app.vpn2.AppThemeMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestHost
import testing.awaitStoredAfter

/** The More tab, opened from the started app's home. */
@RunWith(RobolectricTestRunner::class)
class MoreScreenTest : AppTestHost() {
    /**
     * Both resets are needed. The repository keeps the stored theme, and ThemeManager sets the
     * night mode on AppCompatDelegate, which is static and lasts across tests.
     */
    @After
    fun tearDown() {
        runBlocking { container.settingsRepository.resetToDefaults() }
        ThemeManager.applyThemeMode(AppThemeMode.SYSTEM)
    }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openMore() {
        // The tab label is waited for because the home may still be loading right after start, and
        // "Account" marks the tab's content as shown.
        waitForText("More")
        compose.onNodeWithText("More").performClick()
        waitForText("Account")
    }

    /** Scrolls the More list until the row with [text] is composed. */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    @Test
    fun moreShowsItsSectionsAndARowOpensItsRoute() {
        openMore()
        // Every row is scrolled to before the check, so assertExists finds rows that start off
        // screen. The last row checks the app's version text.
        for (row in listOf("Subscription", "Routing", "Application", "Language", "Theme", "Updates", "Privacy", "Diagnostics",
                "Help", "News", "Support", "Documents", "Version 0.3.0.118")) {
            scrollTo(row)
            compose.onNodeWithText(row).assertExists()
        }

        scrollTo("Connection")
        compose.onNodeWithText("Connection").performClick()
        waitForText("Reconnect automatically")
    }

    @Test
    fun theUpdatesScreenShowsTheAppsVersionAndOffersTheNextRelease() {
        openMore()
        scrollTo("Updates")
        compose.onNodeWithText("Updates").performClick()
        // Each of the three lines is waited for separately, since the page may show them at
        // different times.
        waitForText("Current version: 0.3.0.118")
        waitForText("Latest version: 0.3.0.119")
        waitForText("Update available")
    }

    @Test
    fun theHelpNewsLinkOpensTheNewsScreen() {
        openMore()
        scrollTo("News")
        compose.onNodeWithText("News").performClick()
        // The subtitle is taken from the app's resources, so the check holds whatever the text
        // says.
        waitForText(compose.activity.getString(site.elrivan.marktunnel.R.string.news_subtitle))
    }

    @Test
    fun aThemeChosenOnMoreIsStoredAndApplied() {
        openMore()
        scrollTo("Theme")
        compose.onNodeWithText("Theme").performClick()
        scrollTo("Dark")
        // The click runs inside awaitStoredAfter with a predicate on settingsFlow for DARK, so the
        // reads below follow the written theme.
        compose.awaitStoredAfter(container.settingsRepository.settingsFlow, { it.themeMode == AppThemeMode.DARK }) {
            compose.onNodeWithText("Dark").performClick()
        }
        // A new repository (as the next start builds it) reads the stored theme.
        val stored = runBlocking { withTimeout(10_000) { app.settings3.SettingsRepository(container.settingsRepository.appContext).settingsFlow.first() } }
        assertEquals(AppThemeMode.DARK, stored.themeMode)
        // ... and applied as the app's night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
