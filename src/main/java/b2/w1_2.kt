package b2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/** Compose ui's CompositionLocalsKt: [f] is `LocalDensity`. */
object w1_2 {
    @JvmField val f: ProvidableCompositionLocal<Density> = LocalDensity
}
