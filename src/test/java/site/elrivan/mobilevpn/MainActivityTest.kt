package site.elrivan.mobilevpn

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsWithTheContainerAndAsksForNotificationsOncePerVersion() {
        val app = ApplicationProvider.getApplicationContext<MarkVpnApplication>()
        assertTrue(app.container.started)
        compose.onNodeWithText("Allow notifications").assertExists()

        // Once the prompt is recorded for this version code, a new activity does not show it.
        app.getSharedPreferences("notification_permission", Context.MODE_PRIVATE).edit()
            .putInt("last_prompt_version", BuildConfig.VERSION_CODE).commit()
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Allow notifications").assertDoesNotExist()
    }
}
