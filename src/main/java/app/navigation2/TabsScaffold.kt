package app.navigation2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.compose.material3.NavigationRail as MaterialNavigationRail

/**
 * The app's frame around [content] (the navigation host): the tabs of [destinations] as a bottom
 * bar, or with [expandedLayout] as a navigation rail beside the content, and the snackbar host.
 * The tabs show only when [selectedRoute] (the tab the current route belongs to) is not null; a
 * tab is opened through [navigateToRoute].
 */
@Composable
fun TabsScaffold(
    expandedLayout: Boolean,
    selectedRoute: String?,
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
    content: @Composable () -> Unit,
) {
    val onSelectTab: (String) -> Unit = remember(navController) { NavCallback(navController, 4) }
    val showTabs = selectedRoute != null
    Scaffold(
        bottomBar = {
            if (!expandedLayout && showTabs) {
                BottomTabs(selectedRoute, onSelectTab)
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onBackground,
    ) { innerPadding ->
        if (expandedLayout) {
            Row(Modifier.fillMaxSize().padding(innerPadding).consumeWindowInsets(innerPadding)) {
                if (showTabs) {
                    RailTabs(selectedRoute, onSelectTab)
                }
                Box(Modifier.weight(1f)) { content() }
            }
        } else {
            Box(Modifier.fillMaxSize().padding(innerPadding).consumeWindowInsets(innerPadding)) { content() }
        }
    }
}

/** The bottom tabs, with the compact labels. */
@Composable
private fun BottomTabs(selectedRoute: String?, onSelect: (String) -> Unit) {
    NavigationBar {
        destinations.forEach { destination ->
            NavigationBarItem(
                selected = destination.route == selectedRoute,
                onClick = { onSelect(destination.route) },
                icon = { Icon(destination.icon, contentDescription = null) },
                label = { Text(stringResource(destination.compactLabelResId)) },
            )
        }
    }
}

/** The tabs as a navigation rail under the brand header, with the full labels. */
@Composable
private fun RailTabs(selectedRoute: String?, onSelect: (String) -> Unit) {
    MaterialNavigationRail(header = navigationRailHeader) {
        destinations.forEach { destination ->
            NavigationRailItem(
                selected = destination.route == selectedRoute,
                onClick = { onSelect(destination.route) },
                icon = { Icon(destination.icon, contentDescription = null) },
                label = { Text(stringResource(destination.labelResId)) },
            )
        }
    }
}
