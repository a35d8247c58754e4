/*
 * Tells where a link opens: in an outside app or in-app.
 */
package app.browser2

enum class BrowserMode {
    EXTERNAL,
    INTERNAL
}
