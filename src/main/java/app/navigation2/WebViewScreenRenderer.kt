/*
 * Renders either a web view (type 0) or account details (type 1), with the type fixed by the
 * constructor. callback_ holds the matching (Boolean) callback or SignInViewModel, and invoke
 * casts it back.
 */
package app.navigation2

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.auth.ui2.SignInViewModel
import app.screens.AccountDetailsScreen
import app.ui.screens.WebViewScreen

/**
 * Destination content for the web view screen or the account details screen,
 * depending on the constructor used.
 */
class WebViewScreenRenderer {
    val type: Int
    val navController: NavHostController
    val callback_: Any?

    // Web view screen
    constructor(navController: NavHostController, callback: (Boolean) -> Unit) {
        this.type = 0
        this.navController = navController
        this.callback_ = callback
    }

    // Account details screen
    constructor(viewModel: SignInViewModel, navController: NavHostController) {
        this.type = 1
        this.callback_ = viewModel
        this.navController = navController
    }

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (type) {
            0 -> {
                // A missing url becomes empty text after decoding. For the title, a missing value
                // or one that decodes to blank becomes null, so an encoded space such as %20
                // yields " " and then null.
                val url = Uri.decode(entry.arguments?.getString("url") ?: "")
                val title = Uri.decode(entry.arguments?.getString("title") ?: "").ifBlank { null }
                WebViewScreen(
                    url,
                    title,
                    remember(navController) { NavControllerAction(navController, 19) },
                    callback_ as (Boolean) -> Unit
                )
            }
            else -> {
                // This cast matches what the account-details constructor stored in callback_.
                val vm = callback_ as SignInViewModel
                AccountDetailsScreen(vm, remember(navController) { NavControllerAction(navController, 20) })
            }
        }
    }
}
