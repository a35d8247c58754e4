package app.ui2

import androidx.compose.runtime.Composer

/** `stringResource(id)` with the composer passed by hand, under the name the settings files use. */
fun stringRes(id: Int, composer: Composer): String = app.tunnel.ui.stringResource(id, composer)
