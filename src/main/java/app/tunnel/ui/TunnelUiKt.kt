package app.tunnel.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** The string-resource helpers under the class name that Java and some Kotlin files call them by. */
object TunnelUiKt {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = app.tunnel.ui.stringResource(id, composer)

    @JvmStatic
    fun formattedStringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        app.tunnel.ui.formattedStringResource(id, formatArgs, composer)

    /** A settings row (icon, title, value, chevron), as app.ui2.CalmSettingsItem draws it. */
    @JvmStatic
    fun IconTitleRow(
        title: String, icon: ImageVector?, subtitle: String?, value: String?, modifier: Modifier?,
        onClick: (() -> Unit)?, composer: Composer, changed: Int, default: Int,
    ) = app.ui2.CalmSettingsItem(title, icon, subtitle, value, modifier, onClick, composer, changed, default)

    /** The hint above a settings group, as app.ui2.CalmSectionHeader draws it. */
    @JvmStatic
    fun HintText(text: String, modifier: Modifier?, composer: Composer, changed: Int) =
        app.ui2.CalmSectionHeader(text, modifier, composer, changed)

    /** A group of settings rows, as app.ui2.CalmSettingsGroup draws it. */
    @JvmStatic
    fun CalmSettingsGroup(modifier: Modifier?, content: Any, composer: Composer, changed: Int) =
        app.ui2.CalmSettingsGroup(modifier, content, composer, changed)
}
