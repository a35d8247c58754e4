package y

/** A Column's measure policy. */
typealias t_2 = androidx.compose.ui.layout.MeasurePolicy
