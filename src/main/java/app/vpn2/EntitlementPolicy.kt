/*
 * Three-way enum: REQUIRED, NOT_REQUIRED, or UNKNOWN beside those two.
 */
package app.vpn2

enum class EntitlementPolicy {
    REQUIRED,
    NOT_REQUIRED,
    UNKNOWN,
}
