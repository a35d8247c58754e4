/*
 * Pairs the chosen opening mode with the page to show.
 */
package app.browser2

data class BrowserOpenRequest(
    val mode: BrowserMode,
    val destination: InAppBrowserDestination
)
