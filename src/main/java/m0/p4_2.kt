package m0

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Shapes

/** material3's Shapes by their short field names, from extraSmall to extraLarge. */
val Shapes.a: CornerBasedShape get() = extraSmall
val Shapes.b: CornerBasedShape get() = small
val Shapes.c: CornerBasedShape get() = medium
val Shapes.d: CornerBasedShape get() = large
val Shapes.e: CornerBasedShape get() = extraLarge
