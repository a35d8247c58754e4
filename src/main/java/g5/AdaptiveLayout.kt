package g5

/** An adaptive layout profile as the navigation scaffold reads it; [g] is useNavigationRail. */
class AdaptiveLayout(@JvmField val g: Boolean)
