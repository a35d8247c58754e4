/*
 * Casts its argument to AppSelection and passes a SaveSelectionTask, built from the host, that
 * selection and the app's packageName, to fc.g0_2.z together with the host's viewModelScope.
 * Returns Unit.
 */
package app.settings4

import androidx.lifecycle.viewModelScope
import apps.AppSelection
import app.vpn2.InstalledAppInfo
import core.SaveSelectionTask

class PackageSelectionHandler(
    val viewModel: VpnHost,
    val app: InstalledAppInfo,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val selection = o as AppSelection
        val packageName = app.packageName
        val host = viewModel
        fc.g0_2.z(host.viewModelScope, null, SaveSelectionTask(host, selection, packageName, null), 3)
        return Unit
    }
}
