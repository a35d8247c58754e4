package y8

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.PrivacyTip
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.Continuation
import kotlin.math.sqrt
import q0.uncheckedCast

/**
 * A merged class: navigation-compose's NavHost as the app calls it, a coroutine timeout, a
 * distance helper and cached material icons.
 */
object t1_2 {
    /**
     * `NavHost(navController, startDestination = "home", modifier, contentAlignment, route,
     * enterTransition, exitTransition, sizeTransform, builder)`: the app's one graph always starts
     * at "home"; a null stands for a default.
     */
    @Composable
    @JvmStatic
    fun c(
        navController: NavHostController, modifier: Modifier, contentAlignment: Alignment?, route: String?,
        enterTransition: Any?, exitTransition: Any?, sizeTransform: Any?, builder: NavGraphBuilder.() -> Unit,
    ) {
        val enter = enterTransition?.let { uncheckedCast<AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition>(it) }
        val exit = exitTransition?.let { uncheckedCast<AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition>(it) }
        NavHost(
            navController = navController,
            startDestination = "home",
            modifier = modifier,
            contentAlignment = contentAlignment ?: Alignment.TopStart,
            route = route,
            enterTransition = enter ?: { androidx.compose.animation.fadeIn(androidx.compose.animation.core.tween(700)) },
            exitTransition = exit ?: { androidx.compose.animation.fadeOut(androidx.compose.animation.core.tween(700)) },
            popEnterTransition = enter ?: { androidx.compose.animation.fadeIn(androidx.compose.animation.core.tween(700)) },
            popExitTransition = exit ?: { androidx.compose.animation.fadeOut(androidx.compose.animation.core.tween(700)) },
            sizeTransform = sizeTransform?.let { uncheckedCast<AnimatedContentTransitionScope<NavBackStackEntry>.() -> SizeTransform?>(it) },
            builder = builder,
        )
    }

    /** `withTimeoutOrNull(timeMillis, block)`, called with its continuation by hand. */
    @JvmStatic
    fun S(timeMillis: Long, block: kotlin.Function2<*, *, *>, continuation: Continuation<*>): Any? {
        val call: suspend () -> Any? = { withTimeoutOrNull(timeMillis, uncheckedCast(block)) }
        return uncheckedCast<kotlin.Function1<Continuation<*>, Any?>>(call).invoke(continuation)
    }

    /** The distance between the points (aX, aY) and (bX, bY). */
    @JvmStatic
    fun n(aX: Int, aY: Int, bX: Int, bY: Int): Float {
        val dx = (aX - bX).toDouble()
        val dy = (aY - bY).toDouble()
        return sqrt(dx * dx + dy * dy).toFloat()
    }

    /** The cached "system update" icon, built on first use by its caller. */
    @JvmField
    var g: ImageVector? = null

    /** `Icons.Rounded.CheckCircle`. */
    @JvmStatic
    fun r(): ImageVector = Icons.Rounded.CheckCircle

    /** `Icons.Rounded.PrivacyTip`. */
    @JvmStatic
    fun w(): ImageVector = Icons.Rounded.PrivacyTip
}
