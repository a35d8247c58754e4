/*
 * Exposes the material typography composition local, taken from MaterialLocals.typography(), as a
 * static field.
 */
package m0

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

/** material3's TypographyKt: [a] is `LocalTypography`. */
object y5_2 {
    @JvmField
    val a: ProvidableCompositionLocal<Typography> = MaterialLocals.typography()
}
