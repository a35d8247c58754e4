package y0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import q0.callComposableFor

/** Compose's ComposableLambdaKt. */
object f_2 {
    /** `rememberComposableLambda(key, tracked = true, block)`. */
    @JvmStatic
    fun b(key: Int, block: Any, composer: Composer): ComposableLambda =
        callComposableFor(composer) { rememberComposableLambda(key, true, block) }
}
