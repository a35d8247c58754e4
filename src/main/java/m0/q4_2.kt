package m0

import androidx.compose.material3.Shapes
import androidx.compose.runtime.ProvidableCompositionLocal

/** material3's ShapesKt: [a] is `LocalShapes`. */
object q4_2 {
    @JvmField
    val a: ProvidableCompositionLocal<Shapes> = MaterialLocals.shapes()
}
