package g5

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * The part of the current app theme that the navigation scaffold reads as `d0().b.g`: its
 * adaptive layout profile ([b]) and that profile's choice of a navigation rail over bottom tabs.
 */
class AppThemeLayout(@JvmField val b: AdaptiveLayout)

/** Windows at least this wide (the medium width class) put the tabs in a navigation rail. */
private const val NAVIGATION_RAIL_MIN_WIDTH_DP = 600

@Composable
internal fun currentAppThemeLayout(): AppThemeLayout =
    AppThemeLayout(AdaptiveLayout(LocalConfiguration.current.screenWidthDp >= NAVIGATION_RAIL_MIN_WIDTH_DP))
