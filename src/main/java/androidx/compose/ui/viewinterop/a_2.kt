package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import q0.callComposable
import q0.uncheckedCast

/**
 * AndroidView_androidKt under its short name (in the library's package, where the decompiled files
 * name it): `AndroidView(factory, modifier, update)` with the composer passed by hand.
 */
object a_2 {
    @JvmStatic
    fun a(factory: kotlin.Function1<*, *>, modifier: Modifier, update: kotlin.Function1<*, *>, composer: Composer, changed: Int) {
        val makeView = uncheckedCast<(Context) -> View>(factory)
        val updateView = uncheckedCast<(View) -> Unit>(update)
        callComposable(composer) { AndroidView(makeView, modifier, updateView) }
    }

    @JvmStatic
    fun b(factory: kotlin.Function1<*, *>, modifier: Modifier, update: kotlin.Function1<*, *>, composer: Composer, changed: Int) =
        a(factory, modifier, update, composer, changed)
}
