package app.navigation2

/**
 * The tab of [destinations] that [route] belongs to, as AddSuccessScreen maps it; null where no
 * tab applies (the tabs are then hidden). Connection screens are grouped under the settings tab;
 * settings/markvpn is its own tab, checked before the settings/ prefix claims it.
 */
fun tabRouteOf(route: String?): String? = when {
    route == "profiles/add/manual" -> null
    route == "settings/markvpn" -> "settings/markvpn"
    route == "home" -> "home"
    route == "locations" -> "locations"
    route == "connections" || route?.startsWith("connections/") == true ||
        route == "settings" || route?.startsWith("settings/") == true -> "settings"
    else -> null
}
