package y

import androidx.compose.ui.Modifier

/**
 * Compose foundation's RowScopeInstance, by the member the app calls on it: [a] is
 * `Modifier.weight(weight)` inside a Row.
 */
object d1_2 {
    @JvmStatic
    fun a(weight: Float): Modifier = LayoutInternals.rowWeight(Modifier, weight, true)
}
