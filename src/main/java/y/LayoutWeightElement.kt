package y

import androidx.compose.ui.Modifier

/**
 * The weight modifier of a Row or Column child (foundation's LayoutWeightElement, which is
 * internal): `Modifier.weight(weight, fill)`.
 */
fun LayoutWeightElement(weight: Float, fill: Boolean): Modifier = LayoutInternals.rowWeight(Modifier, weight, fill)
