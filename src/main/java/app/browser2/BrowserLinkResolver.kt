/*
 * Decides whether a link opens in the in-app browser or is handed to another app. resolve trims
 * the URL and parses its scheme, host, path and raw query with java.net.URI into ParsedUrl, then
 * applies a fixed order of checks. Only http and https links can be INTERNAL. Among those,
 * Telegram hosts go EXTERNAL for invoice or bot paths, or when the query has a start or startapp
 * key. The result pairs the mode with the trimmed URL and a trimmed title.
 */
package app.browser2

import java.net.URI
import java.util.Locale

object BrowserLinkResolver {
    val externalSchemes = setOf(
        "tel",
        "mailto",
        "sms",
        "smsto",
        "mms",
        "mmsto",
        "intent",
        "market",
        "geo",
        "tg",
        "ton"
    )
    val telegramHosts = setOf(
        "t.me",
        "telegram.me",
        "www.t.me",
        "www.telegram.me"
    )

    fun resolve(url: String, title: String?): BrowserOpenRequest {
        val normalizedUrl = url.trim()
        // A URI syntax error leaves parsedUrl null. A null parsedUrl matches neither scheme check,
        // so it falls to the else branch and yields EXTERNAL.
        val parsedUrl = runCatching {
            val uri = URI(normalizedUrl)
            ParsedUrl(
                scheme = uri.scheme?.lowercase(Locale.ROOT),
                host = uri.host,
                path = uri.path,
                query = uri.rawQuery
            )
        }.getOrNull()

        val mode = when {
            normalizedUrl.isBlank() -> BrowserMode.EXTERNAL
            // This check runs before the http check. A null parsedUrl gives a null scheme, which
            // is not in the set.
            parsedUrl?.scheme in externalSchemes -> BrowserMode.EXTERNAL
            parsedUrl != null && parsedUrl.scheme in setOf("http", "https") -> {
                val host = parsedUrl.host?.lowercase(Locale.ROOT)
                if (host !in telegramHosts) {
                    BrowserMode.INTERNAL
                } else {
                    // Telegram invoices, bots and start links are handed to the outside app
                    val pathRaw = parsedUrl.path.orEmpty().trim('/').lowercase(Locale.ROOT)
                    val isTelegramInvoice = pathRaw.contains("invoice") || pathRaw.startsWith("$")
                    // Takes the last path segment, or the whole path when it has no slash. For
                    // example, "/news/Shop_Bot" gives "shop_bot", which ends with "_bot".
                    val isTelegramBot = pathRaw.substringAfterLast('/', pathRaw).endsWith("_bot")

                    if (isTelegramInvoice || isTelegramBot) {
                        BrowserMode.EXTERNAL
                    } else {
                        val queryMap = parsedUrl.query
                            ?.takeIf { it.isNotBlank() }
                            ?.split("&")
                            ?.mapNotNull { part ->
                                val separatorIndex = part.indexOf('=')
                                // Query parts without '=' are dropped, so a bare "?start" adds no
                                // key and leaves the link INTERNAL.
                                if (separatorIndex < 0) {
                                    null
                                } else {
                                    val key = part.substring(0, separatorIndex).decodeUrlComponent()
                                    val value = part.substring(separatorIndex + 1).decodeUrlComponent()
                                    // A part that fails to decode is skipped. When a key repeats,
                                    // toMap keeps its last value.
                                    if (key == null || value == null) null else key to value
                                }
                            }
                            ?.toMap()
                            .orEmpty()

                        if (queryMap.containsKey("start") || queryMap.containsKey("startapp")) {
                            BrowserMode.EXTERNAL
                        } else {
                            BrowserMode.INTERNAL
                        }
                    }
                }
            }
            else -> BrowserMode.EXTERNAL
        }

        return BrowserOpenRequest(
            mode = mode,
            destination = InAppBrowserDestination(
                url = normalizedUrl,
                title = title?.trim()?.takeIf { it.isNotBlank() }
            )
        )
    }

    /**
     * Decodes with URLDecoder as UTF-8, so '+' becomes a space. A malformed percent escape throws,
     * and the result is then null.
     */
    fun String.decodeUrlComponent(): String? = runCatching {
        java.net.URLDecoder.decode(this, Charsets.UTF_8.name())
    }.getOrNull()
}
