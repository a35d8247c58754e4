package y

/** A Row's measure policy. */
typealias c1_2 = androidx.compose.ui.layout.MeasurePolicy
