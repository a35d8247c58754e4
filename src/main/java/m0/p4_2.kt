package m0

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Shapes

/** material3's Shapes; its shapes by their short field names, from extraSmall to extraLarge. */
typealias p4_2 = Shapes

val p4_2.a: CornerBasedShape get() = extraSmall
val p4_2.b: CornerBasedShape get() = small
val p4_2.c: CornerBasedShape get() = medium
val p4_2.d: CornerBasedShape get() = large
val p4_2.e: CornerBasedShape get() = extraLarge
