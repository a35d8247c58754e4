package app.tunnel.ui2

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.di.AppContainer
import app.navigation2.ScreenViewModelFactory

/**
 * The activity's one add-profile view model (factory kind 0), which the add dialog, the manual
 * screen and the host's file picker share, so a picked file's preview shows on the screen that
 * asked for it.
 */
@Composable
fun sharedAddProfileViewModel(container: AppContainer): AddProfileViewModel {
    val owner = LocalContext.current.findOwner() ?: checkNotNull(LocalViewModelStoreOwner.current)
    return viewModel(viewModelStoreOwner = owner, factory = ScreenViewModelFactory(container, 0))
}

private tailrec fun Context.findOwner(): ViewModelStoreOwner? = when (this) {
    is ViewModelStoreOwner -> this
    is ContextWrapper -> baseContext.findOwner()
    else -> null
}
