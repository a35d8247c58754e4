package c1

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize
import q0.uncheckedCast

/** Compose ui's ComposedModifierKt. */
object a_2 {
    /** `modifier.composed(factory)`; the factory is a `Modifier.(Composer, Int) -> Modifier`. */
    @JvmStatic
    fun a(modifier: Modifier, factory: kotlin.Function3<*, *, *, *>): Modifier =
        modifier.composed(factory = uncheckedCast(factory))

    /** `composer.materialize(modifier)`: resolves composed modifiers for a layout node. */
    @JvmStatic
    fun c(modifier: Modifier, composer: Composer): Modifier = composer.materialize(modifier)
}
