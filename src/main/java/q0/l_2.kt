package q0

import androidx.compose.runtime.Composer

/** Composer's companion: [a] is `Composer.Empty`, the marker of an empty remembered slot. */
object l_2 {
    @JvmField
    val a: Any = Composer.Empty
}
