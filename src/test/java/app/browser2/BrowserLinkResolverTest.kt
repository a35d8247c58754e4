/*
 * Checks how BrowserLinkResolver.resolve sorts a link into an in-app or external BrowserMode, and
 * how it cleans the destination it returns. The mode helper always passes a null title, so in
 * those checks only the URL decides the case.
 */
package app.browser2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BrowserLinkResolverTest {
    private fun mode(url: String) = BrowserLinkResolver.resolve(url, null).mode

    @Test
    fun webPagesOpenInAppAndOtherSchemesOutside() {
        assertEquals(BrowserMode.INTERNAL, mode("https://example.org/help"))
        assertEquals(BrowserMode.INTERNAL, mode("https://t.me/somechannel"))
        assertEquals(BrowserMode.EXTERNAL, mode("tel:+100200300"))
        assertEquals(BrowserMode.EXTERNAL, mode("ftp://example.org/file"))
        assertEquals(BrowserMode.EXTERNAL, mode("   "))
        // A blank string and a URL with a space in its host both resolve to EXTERNAL, as do the
        // non-web schemes above.
        assertEquals(BrowserMode.EXTERNAL, mode("https://exa mple.org"))
    }

    @Test
    fun telegramBotsInvoicesAndStartLinksGoToTheTelegramApp() {
        assertEquals(BrowserMode.EXTERNAL, mode("https://t.me/shop_bot"))
        // The backslash stops Kotlin from reading $invoice123 as a string template, so the path
        // really starts with a dollar sign.
        assertEquals(BrowserMode.EXTERNAL, mode("https://t.me/\$invoice123"))
        assertEquals(BrowserMode.EXTERNAL, mode("https://telegram.me/channel?start=abc"))
        // A bare key does not count as a start parameter.
        assertEquals(BrowserMode.INTERNAL, mode("https://t.me/channel?start"))
    }

    @Test
    fun destinationKeepsTrimmedUrlAndDropsBlankTitle() {
        val request = BrowserLinkResolver.resolve("  https://example.org  ", "  ")
        assertEquals("https://example.org", request.destination.url)
        // A title made only of spaces comes back as null, not as an empty string.
        assertNull(request.destination.title)
    }
}
