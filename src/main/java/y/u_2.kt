package y

import androidx.compose.foundation.layout.ColumnScope

/** Compose foundation's ColumnScope. */
typealias u_2 = ColumnScope

/** The ColumnScope that Column hands its content (ColumnScopeInstance). */
val columnScope: ColumnScope get() = LayoutInternals.columnScope()
