package u

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composer
import app.screens.PrivacyDisclosure
import app.screens.PrivacyOverview
import q0.callComposable

/**
 * The merged class of app.screens.PrivacyScreensKt as the decompiled code calls it: `BorderStroke(width, color)`,
 * the privacy disclosure and the privacy overview.
 */
object n_2 {
    @JvmStatic
    fun a(width: Float, color: Long): BorderStroke = BorderStroke(Dp(width), Color(color.toULong()))

    /** app.screens.PrivacyDisclosure, with the composer passed by hand. */
    @JvmStatic
    fun b(changed: Int, composer: Composer) = callComposable(composer) { PrivacyDisclosure() }

    /** app.screens.PrivacyOverview, with the composer passed by hand. */
    @JvmStatic
    fun e(changed: Int, composer: Composer) = callComposable(composer) { PrivacyOverview() }
}
