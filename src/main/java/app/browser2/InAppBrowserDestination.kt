/*
 * Holds the trimmed URL and an optional non-blank page title.
 */
package app.browser2

data class InAppBrowserDestination(
    val url: String,
    val title: String?
)
