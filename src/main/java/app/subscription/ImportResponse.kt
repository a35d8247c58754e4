/*
 * Holds one reply: body text, content type, status code and optional redirect location.
 */
package app.subscription

data class ImportResponse(
    val body: String,
    val contentType: String,
    val code: Int,
    val location: String?
)
