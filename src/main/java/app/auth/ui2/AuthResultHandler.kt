/*
 * Routes one callback argument by id. Ids 0 and 1 run identical code: they read a result code from
 * an f.a_2 and call either connectIfNeeded(false) or showVpnPermissionError on the view model. Any
 * other id stores a SelectedItem into that view model's uiState.
 */
package app.auth.ui2

import model.SelectedItem
import kotlinx.coroutines.flow.StateFlow

class AuthResultHandler(@JvmField val viewModel: SignInViewModel, @JvmField val id: Int) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                val result = arg as f.a_2
                val resultCode = result.a
                val viewModel = this.viewModel
                // -1 is the OK result code
                if (resultCode == -1) {
                    viewModel.connectIfNeeded(false)
                } else {
                    viewModel.showVpnPermissionError()
                }
                return Unit
            }
            1 -> {
                val result = arg as f.a_2
                val resultCode = result.a
                val viewModel = this.viewModel
                if (resultCode == -1) {
                    viewModel.connectIfNeeded(false)
                } else {
                    viewModel.showVpnPermissionError()
                }
                return Unit
            }
            else -> {
                val selectedItem = arg as SelectedItem
                val uiState: StateFlow<Any?> = this.viewModel.uiState
                // Each pass re-reads uiState.value and calls uiState.i with it and a copy whose
                // selectedItem is replaced. The loop exits only when i returns true, so a false
                // result retries with the freshly read value.
                while (true) {
                    val value = uiState.value
                    if (uiState.i(value, (value as ManagedVpnUiState).copy(selectedItem = selectedItem))) break
                }
                return Unit
            }
        }
    }
}
