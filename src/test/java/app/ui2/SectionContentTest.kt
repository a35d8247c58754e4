/*
 * Composes the row built by ContentLambda3 above a button that increments a remembered counter,
 * and checks that the row shows its title and subtitle. The row is rebuilt from the current count
 * on each composition, so after a click the subtitle shows the new count.
 */
package app.ui2

import android.os.Looper
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ScreenTestHost
import q0.uncheckedCast

/** A decompiled section body (icon, title, subtitle and chevron in a row) draws its texts and follows its state. */
@RunWith(RobolectricTestRunner::class)
class SectionContentTest : ScreenTestHost() {
    @Test
    fun rowDrawsItsTextsAndRecomposesAfterAClick() {
        compose.setContent {
            MaterialTheme {
                Column {
                    // The count is read while the row is built, so a change recomposes this Column
                    // and rebuilds the row.
                    var clicks by remember { mutableIntStateOf(0) }
                    val row = ContentLambda3(Icons.Rounded.Settings, "Updates", "Checked $clicks times", 2)
                    // The row object is cast to a composable function and invoked in place.
                    uncheckedCast<@Composable () -> Unit>(row)()
                    Button(onClick = { clicks++ }) { Text("Check now") }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        compose.onNodeWithText("Updates").assertExists()
        compose.onNodeWithText("Checked 0 times").assertExists()
        // One click raises the count from 0 to 1, so the subtitle reads Checked 1 times.
        compose.onNodeWithText("Check now").performClick()
        compose.onNodeWithText("Checked 1 times").assertExists()
    }
}
