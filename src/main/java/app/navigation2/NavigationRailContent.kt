/*
 * Supplies rail header content for a column: a brand badge of size 54.
 */
package app.navigation2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.ui2.BrandBadge

val navigationRailHeader: @Composable ColumnScope.() -> Unit = {
    BrandBadge(size = 54, text = "MT")
}
