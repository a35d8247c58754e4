package app.vpn2

/** Names other files use for the RoutingRules.kt helpers. */
fun normalizeDomain(raw: String?): String = normalizeHost(raw)

fun normalizePackageName(value: String?): String = trimInput(value)

fun currentTimestamp(): String = timestamp()

/** Receiver form of [trimInput], as AutomaticRoutingCatalog calls it. */
fun String.trimInput(): String = trimInput(this)
