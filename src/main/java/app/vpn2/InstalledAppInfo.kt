/*
 * Immutable value pairing an app's package and label with its routing data.
 */
package app.vpn2

data class InstalledAppInfo(
    val packageName: String,
    val label: String,
    val routingSelection: RoutingSelection,
    val automaticClass: AppClass,
    val automaticPolicySource: String,
)
