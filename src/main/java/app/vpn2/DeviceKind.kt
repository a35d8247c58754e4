/*
 * Four states; ordinals run ACTIVE 0, TRIAL 1, EXPIRED 2, NONE 3.
 */
package app.vpn2

/** Subscription status. */
enum class DeviceKind {
    ACTIVE,
    TRIAL,
    EXPIRED,
    NONE,
}
