package app.navigation

import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/**
 * The login route's "signed in" action (kind 3), as app.vpn.VpnTaskAction's navigation branch does
 * it: with [flag] (returnToPurchase) the screen below the login is told to open the purchase
 * (openPurchaseAfterLogin) and the login is popped; otherwise, or when nothing can be popped, the
 * app goes to the subscription screen (flag) or home, clearing the stack above the start.
 */
class NavControllerFlagAction(
    val kind: Int,
    val navController: NavHostController,
    val flag: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (flag) {
            // The entry below the current one that is a real destination, not a graph.
            val below = navController.currentBackStack.value.asReversed().drop(1)
                .firstOrNull { it.destination !is NavGraph }
            below?.savedStateHandle?.set("openPurchaseAfterLogin", true)
            if (navController.popBackStack()) return
        }
        navController.navigate(if (flag) "settings/markvpn" else "home") {
            popUpTo(navController.graph.findStartDestination().id) { saveState = false }
            launchSingleTop = true
            restoreState = false
        }
    }
}
