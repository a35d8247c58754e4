package app.tunnel.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import q0.callComposableFor

/** `stringResource(id)`, with the composer passed by hand. */
fun stringResource(id: Int, composer: Composer): String = callComposableFor(composer) { stringResource(id) }

/** `stringResource(id, *formatArgs)`, with the composer passed by hand. */
fun formattedStringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
    callComposableFor(composer) { stringResource(id, *formatArgs.map { it ?: "null" }.toTypedArray()) }
