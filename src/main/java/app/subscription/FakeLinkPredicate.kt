/*
 * Returns true when a raw link looks like a placeholder entry, matching any of several markers in
 * the whole string, its sni query value, its lowercased host or its decoded fragment.
 */
package app.subscription

import java.net.URI

class FakeLinkPredicate : (String) -> Boolean {
    override fun invoke(raw: String): Boolean {
        // An unparsable string leaves uri null, so host is empty and only the raw-string markers
        // can match.
        val uri = runCatching { URI(raw) }.getOrNull()
        val query = TunnelImporter.parseQuery(uri?.rawQuery)
        val host = uri?.host?.lowercase().orEmpty()
        val fragment = TunnelImporter.urlDecode(uri?.rawFragment)
        return raw.contains("fake_ip_for_sub_link", ignoreCase = true) ||
            query["sni"].equals("fake_ip_for_sub_link", ignoreCase = true) ||
            host.endsWith(".time") ||
            raw.contains(".time", ignoreCase = true) ||
            fragment.contains("0.01/1TB") ||
            fragment.contains("⏳")
    }
}
