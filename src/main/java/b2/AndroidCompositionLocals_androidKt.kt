package b2

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

/**
 * Compose ui's AndroidCompositionLocals_androidKt under the fields the decompiled files read. The
 * real class can't take these names, so the files import this one.
 */
object AndroidCompositionLocals_androidKt {
    /** `LocalConfiguration`. */
    @JvmField val a: ProvidableCompositionLocal<Configuration> = LocalConfiguration

    /** `LocalContext`. */
    @JvmField val b: ProvidableCompositionLocal<Context> = LocalContext

    /** `LocalView`. */
    @JvmField val f: ProvidableCompositionLocal<View> = LocalView
}
