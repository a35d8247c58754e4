package c7

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import q0.callComposableFor

/**
 * A merged class: members of several libraries under one name. Each member calls its own real
 * target.
 */
object a_2 {
    /** `stringResource(id)`. */
    @JvmStatic
    fun Z(id: Int, composer: Composer): String = callComposableFor(composer) { stringResource(id) }

    /** `stringResource(id, *formatArgs)`. */
    @JvmStatic
    fun a0(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        callComposableFor(composer) { stringResource(id, *formatArgs.map { it ?: "null" }.toTypedArray()) }

    /** `Icons.Filled.Refresh`. */
    @JvmStatic
    fun M(): ImageVector = Icons.Filled.Refresh

    /** The cached vector of the rounded auto-mirrored "keyboard arrow right" icon, built on first use. */
    @JvmField
    var c_3: ImageVector? = null
}
