/*
 * Draws a composable destination by taking the content lambda that ComposeNavigator.Destination
 * holds for the entry and invoking it in the current AnimatedContentScope. The suppressions let
 * the file reach navigation members that app code cannot normally see. The cast throws when the
 * entry's destination is of another kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.profiles

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import q0.uncheckedCast

/** navigation-compose's own drawing of a composable destination: its content for [entry]. */
@Composable
internal fun AnimatedContentScope.DestinationContent(entry: NavBackStackEntry) {
    val content = uncheckedCast<@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit>(
        (entry.destination as ComposeNavigator.Destination).content,
    )
    content(entry)
}
