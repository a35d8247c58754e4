/*
 * Renders a button label from a string resource: case 0 shows the retry text and every other case
 * shows the open-external text.
 */
package app.browser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import site.elrivan.marktunnel.R

class ButtonContent(private val case: Int) {
    @Composable
    fun RowScope.invoke() {
        if (case == 0) {
            Text(text = stringResource(R.string.common_retry))
        } else {
            Text(text = stringResource(R.string.browser_open_external))
        }
    }
}
