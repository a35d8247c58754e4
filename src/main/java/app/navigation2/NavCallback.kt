/*
 * Wraps one navigation action as a plain one-argument function, chosen by kind, so it can be
 * passed where a callback is expected. The argument is cast to the type that kind expects, so a
 * value of the wrong type throws ClassCastException.
 */
package app.navigation2

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

// kind selects which navigation action this callback performs
class NavCallback(val navController: NavHostController, val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        when (kind) {
            // Used for tab switching: pops to the graph's start destination while saving the
            // popped stack, then restores any state saved earlier for the target.
            0 -> {
                val options = target as NavOptionsBuilder
                options.popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                options.launchSingleTop = true
                options.restoreState = true
            }
            1, 2 -> {
                val options = target as NavOptionsBuilder
                options.popUpTo(navController.graph.findStartDestination().id) { saveState = false }
                options.launchSingleTop = true
                options.restoreState = false
            }
            3, 4 -> navigateToRoute(navController, target as String)
            5 -> navController.navigate(
                "login?autoTelegram=${if (target as Boolean) 1 else 0}&returnToPurchase=1"
            )
            else -> navController.navigate("connections/" + (target as String))
        }
    }
}
