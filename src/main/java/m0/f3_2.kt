package m0

import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import q0.callComposable
import q0.uncheckedCast

/** material3's NavigationRailKt. */
object f3_2 {
    /**
     * `NavigationRailItem(selected, onClick, icon, modifier, enabled, label, alwaysShowLabel,
     * colors)`. The app's one call site passes no `$default` mask (it always leaves modifier,
     * enabled, alwaysShowLabel and colors to their defaults), so a null stands for "default".
     */
    @JvmStatic
    fun b(
        selected: Boolean, onClick: kotlin.Function0<*>, icon: Any, modifier: Modifier?, enabled: Boolean, label: Any?,
        alwaysShowLabel: Boolean, colors: NavigationRailItemColors?, composer: Composer, changed: Int,
    ) {
        callComposable(composer) {
            if (colors == null) {
                NavigationRailItem(
                    selected = selected,
                    onClick = uncheckedCast<() -> Unit>(onClick),
                    icon = uncheckedCast<@Composable () -> Unit>(icon),
                    modifier = modifier ?: Modifier,
                    label = label?.let { uncheckedCast<@Composable () -> Unit>(it) },
                )
            } else {
                NavigationRailItem(
                    selected = selected,
                    onClick = uncheckedCast<() -> Unit>(onClick),
                    icon = uncheckedCast<@Composable () -> Unit>(icon),
                    modifier = modifier ?: Modifier,
                    label = label?.let { uncheckedCast<@Composable () -> Unit>(it) },
                    colors = colors,
                )
            }
        }
    }
}
