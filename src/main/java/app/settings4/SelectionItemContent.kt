/*
 * Composes one row of a lazy list. It takes the InstalledAppInfo at the given index, remembers a
 * PackageSelectionHandler for that app and the host, and passes the handler to
 * AppListUi.SettingsCard.
 */
package app.settings4

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import applist.AppListUi
import app.vpn2.InstalledAppInfo
import kotlin.jvm.internal.Lambda

class SelectionItemContent(
    val items: List<Any?>,
    val viewModel: VpnHost,
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        val scope = arg1 as LazyItemScope
        val index = (arg2 as Number).toInt()
        val composer = arg3 as Composer
        val changed = (arg4 as Number).toInt()
        var c2 = changed
        if ((changed and 6) == 0) {
            c2 = c2 or (if (composer.changed(scope)) 4 else 2)
        }
        var c3 = c2
        // Bits 4 and 5 carry the index. When the caller sent none, the composer decides: 32 means
        // changed, 16 means the same.
        if ((changed and 48) == 0) {
            c3 = c2 or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping needs c3 and 147 to equal 146. With changed 0 and both inputs unchanged, c3 is
        // 18, so the body still runs.
        if ((c3 and 147) != 146 || !composer.skipping) {
            // items.get throws for an index outside the list, and the cast fails if the element is
            // not an InstalledAppInfo.
            val app = items.get(index) as InstalledAppInfo
            composer.startReplaceGroup(547889317)
            composer.startReplaceGroup(1264602144)
            val host = viewModel
            // The handler is rebuilt when the host instance or the app changes, so each row keeps
            // a handler bound to its own app.
            val invalid = composer.changedInstance(host) or composer.changed(app)
            var onSelect = composer.rememberedValue()
            if (invalid || onSelect === Composer.Empty) {
                onSelect = PackageSelectionHandler(host, app)
                composer.updateRememberedValue(onSelect)
            }
            composer.endReplaceGroup()
            AppListUi.SettingsCard(app, onSelect as (Any?) -> Any?, composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
