/*
 * Carries the resolved server ids and auto-mode flags for runtime config requests.
 */
package app.account

internal data class RuntimeConfigRequestResolution(
    val requestServerId: String?,
    val requestCurrentServerId: String?,
    val requestAutoMode: Boolean,
    val persistAutoMode: Boolean,
)
