/*
 * Holds the URL parts that the link resolver checks.
 */
package app.browser2

data class ParsedUrl(
    val scheme: String?,
    val host: String?,
    val path: String?,
    val query: String?
)
