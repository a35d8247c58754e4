package y

import androidx.compose.foundation.layout.ColumnScope

/** The ColumnScope that Column hands its content (ColumnScopeInstance). */
val columnScope: ColumnScope get() = LayoutInternals.columnScope()
