package y

import androidx.compose.foundation.layout.Arrangement

/** Compose foundation's Arrangement: the arrangements the app names. */
object j {
    @JvmField val a: Arrangement.Vertical = Arrangement.Top
    @JvmField val c: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val f: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween
}
