package app.tunnel.ui

import androidx.compose.runtime.Composer

/** The string-resource helpers under the class name that Java and some Kotlin files call them by. */
object TunnelUiKt {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = app.tunnel.ui.stringResource(id, composer)

    @JvmStatic
    fun formattedStringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        app.tunnel.ui.formattedStringResource(id, formatArgs, composer)
}
