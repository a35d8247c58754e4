/*
 * Bundles seven unrelated zero-argument actions into one function type: case picks the branch and
 * value is cast to the type that branch needs, so a mismatched pair throws ClassCastException on
 * invoke. Branches 0, 1, 3 and 5 return a computed result, and the rest act for their side effect
 * and return Unit.
 */
package app.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.w0_2
import app.billing.MainViewModel
import app.tunnel.ConnectionCallback
import app.tunnel.ui2.AddProfileViewModel
import app.tunnel.ui2.ConnectionMode
import app.viewmodel.ScopedViewModel
import app.viewmodel.ViewModelTask
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import androidx.compose.runtime.MutableIntState

class ActionHandler(private val value: Any?, private val case: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        when (case) {
            // Scales the stored integer by a hundredth, so 45 becomes 0.45f.
            0 -> return (value as MutableIntState).intValue / 100.0f
            1 -> {
                // Derives a default FILE-mode profile name from the URI's last path segment, which
                // may be null.
                return AddProfileViewModel.defaultName(ConnectionMode.FILE, (value as Uri).getLastPathSegment())
            }
            2 -> (value as MainViewModel).handleLink(null)
            3 -> {
                val serializer = value as qc.d_2
                // Builds a descriptor named kotlinx.serialization.Polymorphic with no
                // type-parameter descriptors, then pairs it with serializer.a.
                val descriptor = s1.c_2.m(
                    "kotlinx.serialization.Polymorphic",
                    sc.c_2.g,
                    arrayOf<SerialDescriptor>(),
                    ConnectionCallback(serializer, 6)
                )
                return sc.b_2(
                    descriptor, serializer.a
                )
            }
            // Opens the system VPN settings screen through its intent action.
            4 -> {
                (value as Context).startActivity(Intent("android.settings.VPN_SETTINGS"))
            }
            5 -> {
                val descriptor = value as sc.h_2
                return uc.t0_2.e(descriptor, descriptor.j)
            }
            else -> {
                val viewModel = value as ScopedViewModel
                // Launches a ViewModelTask for the view model and returns Unit without waiting for
                // it.
                w0_2.j(viewModel).launch(block = ViewModelTask(viewModel, null, 0))
            }
        }
        return Unit
    }
    /**
     * Builds the case-1 handler from the URI alone.
     */
    constructor(viewModel: AddProfileViewModel, uri: Uri) : this(uri, 1){}
}
