/*
 * Two UI density choices; DefaultSettings picks COMFORTABLE as the default.
 */
package app.vpn2

enum class UiDensity {
    COMFORTABLE,
    COMPACT,
}
