/*
 * Exposes the material colour scheme composition local, taken from MaterialLocals.colorScheme(),
 * as a static field.
 */
package m0

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/** material3's ColorSchemeKt: [a] is `LocalColorScheme`. */
object v0_2 {
    @JvmField
    val a: ProvidableCompositionLocal<ColorScheme> = MaterialLocals.colorScheme()
}
