package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import q0.callComposable
import q0.uncheckedCast

/**
 * A rounded card holding a column of settings rows; [content] is the column's body, a composable
 * `ColumnScope.() -> Unit` as the decompiled callers pass it.
 */
fun CalmSettingsGroup(modifier: Modifier?, content: Any, composer: Composer, changed: Int) {
    val body = uncheckedCast<kotlin.Function3<ColumnScope, Composer, Int, Unit>>(content)
    callComposable(composer) {
        Surface(
            modifier = (modifier ?: Modifier).fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
        ) {
            Column { body.invoke(this, currentComposer, 0) }
        }
    }
}
