/*
 * Turns imported input into profiles. previewRemoteLink trims the input and fetches an http(s)
 * URL; any other text goes straight to parseImportText. parseImportText picks the form: JSON when
 * the text starts with '{', links when it contains "://", otherwise base64 that is decoded and
 * inspected again. Share links go by scheme to one parser per protocol, each of which builds a
 * ParsedLink, and buildConfigJson wraps its outbound into a config. The service-link check runs on
 * the raw text, on a fetched URL and on decoded base64 unless fromService is true. The class keeps
 * no state besides the HTTP client.
 */
package app.subscription

import app.model.profile.ImportedProfile
import app.model.profile.ManualProfileDraft
import app.model.profile.ProtocolType
import app.model.profile.RawImportType
import app.model.profile.SyncState
import java.io.IOException
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Turns what a user imports (share links, base64 subscriptions, sing-box JSON, a subscription URL)
 * into [ImportedProfile]s whose configText is a sing-box config with one proxy outbound tagged
 * "proxy" (or, for sing-box JSON, the config as given).
 *
 * Links of the MARKTUN service itself are refused ([ImportLinks.checkRawLinks]) unless the caller
 * says the link came from the service (trial and managed profiles); service access is only had
 * through the account.
 */
class TunnelImporter(
    private val httpClient: OkHttpClient = OkHttpClient(),
) {

    /** Resolves a link the backend handed out (the trial profile). */
    suspend fun resolve(link: String): List<ImportedProfile> = previewRemoteLink(link, true)

    /**
     * An http(s) link is fetched and its body parsed as a subscription; any other text is parsed
     * as it stands.
     */
    suspend fun previewRemoteLink(link: String, fromService: Boolean): List<ImportedProfile> {
        val value = link.trim()
        // Blank input fails with an IllegalArgumentException carrying this message.
        require(value.isNotBlank()) { "Enter a link to import." }
        // A share link or base64 text is parsed directly. Its IMPORTED_URI source is then narrowed
        // by pick to the form actually found.
        if (!isHttpUrl(value)) {
            return parseImportText(value, SyncState.IMPORTED_URI, null, fromService)
        }
        // Runs before the request, so a refused link is never fetched.
        if (!fromService) ImportLinks.checkRawLinks(value)
        // fetch blocks, so it runs on the IO dispatcher, and it reads the whole body before
        // returning.
        val response = withContext(Dispatchers.IO) { fetch(value) }
        // Any code outside 200..299, for example 404, throws an IOException that names the code.
        if (response.code !in 200..299) {
            throw IOException("The subscription server answered HTTP ${response.code}.")
        }
        // The subscription's host becomes each profile's label. A URL that URI cannot parse gives
        // a null label instead of failing.
        val host = runCatching { URI(value).host }.getOrNull()
        // Each profile's sourceUri is replaced with the subscription URL, overriding the single
        // link parseShareLink stored.
        return parseImportText(response.body, SyncState.IMPORTED_UNKNOWN, host, fromService)
            .map { it.copy(sourceUri = value) }
    }

    /**
     * Parses imported text. An IMPORTED_* source is narrowed to the form found (URI, BASE64,
     * JSON); other sources (file, clipboard, QR, synced) are kept. Entries that a
     * [FakeLinkPredicate] flags (a subscription's status lines) are dropped.
     */
    fun parseImportText(
        text: String,
        source: SyncState,
        label: String?,
        fromService: Boolean,
    ): List<ImportedProfile> {
        // Kotlin's trim does not treat a byte-order mark as whitespace, so a leading mark is
        // removed separately after trimming.
        val value = text.trim().removePrefix("\uFEFF")
        require(value.isNotBlank()) { "The imported text is empty." }
        if (!fromService) ImportLinks.checkRawLinks(value)
        // The order matters. A text starting with '{' is JSON even if it contains "://". Text with
        // "://" is scanned for links. Anything else must be base64.
        val profiles = when {
            value.startsWith("{") -> parseSingBoxJson(value, pick(source, SyncState.IMPORTED_JSON), label)
            value.contains("://") -> parseLinks(value, pick(source, SyncState.IMPORTED_URI), label, RawImportType.URI)
            else -> {
                // Input that is not base64, or that decodes to binary, ends with the same
                // no-profiles error.
                val decoded = decodeBase64(value)
                    ?: throw IllegalArgumentException(NO_PROFILES)
                // Checked again because service links can be hidden inside base64.
                if (!fromService) ImportLinks.checkRawLinks(decoded)
                // Decoded JSON keeps the JSON source. Decoded links are marked BASE64 both as
                // source and as raw type.
                if (decoded.trim().startsWith("{")) {
                    parseSingBoxJson(decoded.trim(), pick(source, SyncState.IMPORTED_JSON), label)
                } else {
                    parseLinks(decoded, pick(source, SyncState.IMPORTED_BASE64), label, RawImportType.BASE64)
                }
            }
        }
        // Also thrown when every link had an unknown scheme or failed to parse.
        if (profiles.isEmpty()) throw IllegalArgumentException(NO_PROFILES)
        return profiles
    }

    /** The QR import's name for [parseImportText]. */
    fun importText(text: String, source: SyncState, label: String?, fromService: Boolean): List<ImportedProfile> =
        parseImportText(text, source, label, fromService)

    /** The QR import's name for [previewRemoteLink]. */
    suspend fun importRemote(link: String, fromService: Boolean): List<ImportedProfile> =
        previewRemoteLink(link, fromService)

    /** A config holding just the given proxy outbound and a direct one. */
    fun buildConfigJson(outbound: JsonObject): String = buildJsonObject {
        // The proxy outbound comes first, then a direct outbound tagged "direct".
        put("outbounds", buildJsonArray {
            add(outbound)
            add(buildJsonObject {
                put("type", "direct")
                put("tag", "direct")
            })
        })
    }.toString()

    private fun fetch(url: String): ImportResponse {
        val request = Request.Builder().url(url).header("User-Agent", "sing-box").build()
        // use closes the response after the body has been read into a string.
        httpClient.newCall(request).execute().use { response ->
            return ImportResponse(
                body = response.body?.string().orEmpty(),
                contentType = response.header("Content-Type").orEmpty(),
                code = response.code,
                location = response.header("Location"),
            )
        }
    }

    /**
     * Only the generic IMPORTED_* sources are narrowed: IMPORTED_UNKNOWN with links found becomes
     * IMPORTED_URI, while FILE stays FILE.
     */
    private fun pick(source: SyncState, found: SyncState): SyncState = when (source) {
        SyncState.IMPORTED_URI, SyncState.IMPORTED_BASE64, SyncState.IMPORTED_JSON, SyncState.IMPORTED_UNKNOWN -> found
        else -> source
    }

    private fun parseLinks(text: String, source: SyncState, label: String?, rawType: RawImportType): List<ImportedProfile> {
        val fake = FakeLinkPredicate()
        val links = LINK_PATTERN.findAll(text).map { trimUrlPunctuation(it.value) }.toList()
        // http(s) matches of the pattern get null from parseShareLink and are dropped along with
        // other unknown schemes.
        return links.filterNot(fake).mapNotNull { link -> parseShareLink(link, source, label, rawType) }
    }

    private fun parseShareLink(link: String, source: SyncState, label: String?, rawType: RawImportType): ImportedProfile? {
        val scheme = link.substringBefore("://").lowercase()
        val parsed = when (scheme) {
            "vless" -> parseUserLink(link, ProtocolType.VLESS)
            "trojan" -> parseUserLink(link, ProtocolType.TROJAN)
            "hysteria2", "hy2" -> parseUserLink(link, ProtocolType.HYSTERIA2)
            "vmess" -> parseVmess(link)
            "ss" -> parseShadowsocks(link)
            else -> null
        } ?: return null
        // A link without a name gets one from the protocol and server, for example "Vless
        // example.com". A file import stores its label as the file name and no URI.
        return ImportedProfile(
            name = parsed.name.ifBlank { "${capitalizeFirst(parsed.protocol.name)} ${parsed.server}" },
            sourceType = source,
            sourceLabel = label,
            isEmbeddedReady = true,
            protocol = parsed.protocol,
            serverAddress = parsed.server,
            serverPort = parsed.port,
            transportSummary = parsed.transport,
            tlsSummary = parsed.tls,
            sourceUri = if (source == SyncState.FILE) null else link,
            localFileName = if (source == SyncState.FILE) label else null,
            rawImportType = rawType,
            rawImportText = link,
            configText = buildConfigJson(parsed.outbound),
            outboundTag = OUTBOUND_TAG,
        )
    }

    private class ParsedLink(
        val protocol: ProtocolType,
        val name: String,
        val server: String,
        val port: Int,
        val transport: String,
        val tls: String,
        val outbound: JsonObject,
    )

    /** vless://uuid@host:port?params#name, trojan://password@..., hysteria2://password@... */
    private fun parseUserLink(link: String, protocol: ProtocolType): ParsedLink? {
        /**
         * A link URI cannot parse is skipped; the rest of the import continues.
         */
        val uri = runCatching { URI(link) }.getOrNull() ?: return null
        /**
         * IPv6 brackets are stripped: "[::1]" gives "::1". A link with no parseable host is
         * skipped.
         */
        val server = uri.host?.removePrefix("[")?.removeSuffix("]") ?: return null
        val secret = urlDecode(uri.rawUserInfo)
        if (secret.isBlank()) return null
        val query = parseQuery(uri.rawQuery)
        /**
         * A link without a port reports -1 here and gets 443.
         */
        val port = if (uri.port > 0) uri.port else 443
        val name = urlDecode(uri.rawFragment).trim()
        val transport = transportFromQuery(query)
        val outbound = buildJsonObject {
            put("tag", OUTBOUND_TAG)
            put("server", server)
            put("server_port", port)
            // Callers pass only VLESS, TROJAN or HYSTERIA2, so the else branch is Hysteria2.
            when (protocol) {
                ProtocolType.VLESS -> {
                    put("type", "vless")
                    put("uuid", secret)
                    query["flow"]?.takeIf { it.isNotBlank() }?.let { put("flow", it) }
                }
                ProtocolType.TROJAN -> {
                    put("type", "trojan")
                    put("password", secret)
                }
                else -> {
                    put("type", "hysteria2")
                    put("password", secret)
                    // The obfs block is added only when obfs is set; a missing obfs-password is
                    // written as "".
                    query["obfs"]?.takeIf { it.isNotBlank() }?.let { obfs ->
                        put("obfs", buildJsonObject {
                            put("type", obfs)
                            put("password", query["obfs-password"].orEmpty())
                        })
                    }
                }
            }
            tlsFromQuery(query, protocol)?.let { put("tls", it) }
            transport?.let { put("transport", it) }
        }
        val security = query["security"]?.lowercase()
        /**
         * Follows the same rules as tlsFromQuery. A trojan link with no security parameter reads
         * "TLS"; a vless link with none reads "Off".
         */
        val tlsLabel = when {
            protocol == ProtocolType.HYSTERIA2 -> "TLS"
            security == "reality" -> "Reality"
            security == "tls" || (protocol == ProtocolType.TROJAN && security != "none") -> "TLS"
            else -> "Off"
        }
        /**
         * The transport summary is the raw type parameter, or "tcp" when that is absent or blank.
         */
        return ParsedLink(protocol, name, server, port, query["type"]?.ifBlank { null } ?: "tcp", tlsLabel, outbound)
    }

    private fun tlsFromQuery(query: Map<String, String>, protocol: ProtocolType): JsonObject? {
        val security = query["security"]?.lowercase()
        // Hysteria2 always uses TLS, trojan uses it unless security=none, and vless or other
        // protocols need security tls or reality.
        val enabled = when (protocol) {
            ProtocolType.HYSTERIA2 -> true
            ProtocolType.TROJAN -> security != "none"
            else -> security == "tls" || security == "reality"
        }
        if (!enabled) return null
        return buildJsonObject {
            put("enabled", true)
            (query["sni"] ?: query["peer"])?.takeIf { it.isNotBlank() }?.let { put("server_name", it) }
            // Only the value "1", under either name, sets insecure; "true" or other values are
            // ignored.
            if (query["insecure"] == "1" || query["allowInsecure"] == "1") put("insecure", true)
            // "h2,http/1.1" becomes ["h2","http/1.1"].
            query["alpn"]?.takeIf { it.isNotBlank() }?.let { alpn ->
                put("alpn", JsonArray(alpn.split(',').map { JsonPrimitive(it.trim()) }))
            }
            query["fp"]?.takeIf { it.isNotBlank() }?.let { fingerprint ->
                put("utls", buildJsonObject {
                    put("enabled", true)
                    put("fingerprint", fingerprint)
                })
            }
            // Reality takes its key and short id from pbk and sid, writing "" for either when
            // missing.
            if (security == "reality") {
                put("reality", buildJsonObject {
                    put("enabled", true)
                    put("public_key", query["pbk"].orEmpty())
                    put("short_id", query["sid"].orEmpty())
                })
            }
        }
    }

    /**
     * A query without type gives null from transport, so the outbound gets no transport block
     * (plain TCP).
     */
    private fun transportFromQuery(query: Map<String, String>): JsonObject? =
        transport(query["type"].orEmpty(), query["path"].orEmpty(), query["host"].orEmpty(), query["serviceName"].orEmpty())

    /** vmess://base64 of the v2rayN JSON (ps, add, port, id, aid, net, host, path, tls, sni). */
    private fun parseVmess(link: String): ParsedLink? {
        // The payload is the base64 text after "://" and before any '#'.
        val decoded = decodeBase64(link.substringAfter("://").substringBefore('#')) ?: return null
        val json = runCatching { Json.parseToJsonElement(decoded).jsonObject }.getOrNull() ?: return null
        // A missing field or a JSON null reads as "".
        fun field(name: String): String = json[name]?.jsonPrimitive?.contentOrNull.orEmpty()
        // ifBlank returns from parseVmess itself, so add, a numeric port and id are all required.
        val server = field("add").ifBlank { return null }
        // The port is read from the value's text, so both 443 and "443" work.
        val port = field("port").toIntOrNull() ?: return null
        val uuid = field("id").ifBlank { return null }
        val net = field("net").ifBlank { "tcp" }
        val tlsOn = field("tls").equals("tls", ignoreCase = true)
        val outbound = buildJsonObject {
            put("type", "vmess")
            put("tag", OUTBOUND_TAG)
            put("server", server)
            put("server_port", port)
            put("uuid", uuid)
            // An empty scy gives "auto", and a missing or non-numeric aid gives 0.
            put("security", field("scy").ifBlank { "auto" })
            put("alter_id", field("aid").toIntOrNull() ?: 0)
            if (tlsOn) {
                put("tls", buildJsonObject {
                    put("enabled", true)
                    field("sni").ifBlank { field("host") }.takeIf { it.isNotBlank() }?.let { put("server_name", it) }
                })
            }
            // path also serves as the gRPC service name here.
            transport(net, field("path"), field("host"), field("path"))?.let { put("transport", it) }
        }
        return ParsedLink(ProtocolType.VMESS, field("ps").trim(), server, port, net, if (tlsOn) "TLS" else "Off", outbound)
    }

    /** ss://base64(method:password)@host:port#name or ss://base64(method:password@host:port)#name */
    private fun parseShadowsocks(link: String): ParsedLink? {
        val body = link.substringAfter("://")
        val name = urlDecode(body.substringAfter('#', "")).trim()
        // Both the fragment and any query (plugin parameters) are cut before the credentials are
        // parsed.
        val main = body.substringBefore('#').substringBefore('?').substringBefore("/?")
        val full = if (main.contains('@')) {
            val user = main.substringBeforeLast('@')
            // The user part may be base64 or plain percent-encoded method:password; the plain form
            // is used when base64 decoding fails.
            val credentials = decodeBase64(user) ?: urlDecode(user)
            credentials + "@" + main.substringAfterLast('@')
        } else {
            decodeBase64(main) ?: return null
        }
        // Splitting on the last '@' keeps an '@' inside the password.
        val credentials = full.substringBeforeLast('@')
        val address = full.substringAfterLast('@').removeSuffix("/")
        val method = credentials.substringBefore(':')
        val password = credentials.substringAfter(':', "")
        // "[::1]:8388" gives server "::1" and port 8388.
        val server = address.substringBeforeLast(':').removePrefix("[").removeSuffix("]")
        val port = address.substringAfterLast(':').toIntOrNull() ?: return null
        // A missing method, password, server or numeric port skips the link.
        if (method.isBlank() || password.isBlank() || server.isBlank()) return null
        val outbound = buildJsonObject {
            put("type", "shadowsocks")
            put("tag", OUTBOUND_TAG)
            put("server", server)
            put("server_port", port)
            put("method", method)
            put("password", password)
        }
        return ParsedLink(ProtocolType.SHADOWSOCKS, name, server, port, "tcp", "Off", outbound)
    }

    /** One profile per proxy outbound; each keeps the whole config and points at its outbound's tag. */
    private fun parseSingBoxJson(text: String, source: SyncState, label: String?): List<ImportedProfile> {
        // Invalid JSON fails with the parser's message instead of giving an empty list.
        val root = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrElse {
            throw IllegalArgumentException("The JSON config could not be read: ${it.message}")
        }
        // Without an outbounds array, the root itself is treated as one outbound, and a config is
        // built around it with the tag "proxy".
        val outbounds: List<JsonObject> = (root["outbounds"] as? JsonArray)?.mapNotNull { it as? JsonObject }
            ?: listOf(root)
        val config = if (root["outbounds"] != null) text else buildConfigJson(withTag(root))
        // Outbounds whose type is not in PROXY_TYPES, such as direct or block, are dropped. The
        // index counts after filtering, so the first proxy outbound is selected.
        return outbounds.filter { it.type() in PROXY_TYPES }.mapIndexed { index, outbound ->
            val tag = if (root["outbounds"] != null) outbound.string("tag") ?: OUTBOUND_TAG else OUTBOUND_TAG
            val server = outbound.string("server")
            val transport = (outbound["transport"] as? JsonObject)?.string("type") ?: "tcp"
            val tls = outbound["tls"] as? JsonObject
            // TLS counts as on only when enabled holds true; a nested reality block with enabled
            // true shows "Reality".
            val tlsLabel = when {
                tls == null || tls.bool("enabled") != true -> "Off"
                (tls["reality"] as? JsonObject)?.bool("enabled") == true -> "Reality"
                else -> "TLS"
            }
            // The name is the outbound's tag unless that tag is "proxy", then the label, then the
            // type and server.
            ImportedProfile(
                name = outbound.string("tag")?.takeIf { it != OUTBOUND_TAG }
                    ?: label ?: "${capitalizeFirst(outbound.type())} ${server.orEmpty()}".trim(),
                sourceType = source,
                sourceLabel = label,
                isEmbeddedReady = true,
                protocol = protocolOf(outbound.type()),
                serverAddress = server,
                serverPort = outbound["server_port"]?.jsonPrimitive?.intOrNull,
                transportSummary = transport,
                tlsSummary = tlsLabel,
                sourceUri = null,
                localFileName = if (source == SyncState.FILE) label else null,
                rawImportType = RawImportType.SING_BOX_JSON,
                rawImportText = text,
                configText = config,
                outboundTag = tag,
                isSelected = index == 0,
            )
        }
    }

    /**
     * Any existing tag is replaced with "proxy".
     */
    private fun withTag(outbound: JsonObject): JsonObject = JsonObject(outbound + ("tag" to JsonPrimitive(OUTBOUND_TAG)))

    private fun JsonObject.string(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull
    /**
     * Only the values true and false count; anything else gives null.
     */
    private fun JsonObject.bool(name: String): Boolean? = (this[name] as? JsonPrimitive)?.contentOrNull?.toBooleanStrictOrNull()
    private fun JsonObject.type(): String = string("type").orEmpty()

    /**
     * Other proxy types, such as tuic, wireguard or hysteria, import as SING_BOX.
     */
    private fun protocolOf(type: String): ProtocolType = when (type) {
        "vless" -> ProtocolType.VLESS
        "vmess" -> ProtocolType.VMESS
        "trojan" -> ProtocolType.TROJAN
        "shadowsocks" -> ProtocolType.SHADOWSOCKS
        "hysteria2" -> ProtocolType.HYSTERIA2
        else -> ProtocolType.SING_BOX
    }

    companion object {
        private const val OUTBOUND_TAG = "proxy"
        private const val NO_PROFILES = "No supported VPN profiles were found."
        private val LINK_PATTERN = Regex("""(?i)\b(?:vless|vmess|trojan|hysteria2|hy2|ss|https?)://\S+""")
        /**
         * Decides which outbounds of a JSON config become profiles.
         */
        private val PROXY_TYPES = setOf("vless", "vmess", "trojan", "shadowsocks", "hysteria2", "hysteria", "tuic", "wireguard", "shadowtls")

        private fun isHttpUrl(value: String): Boolean =
            value.startsWith("http://", ignoreCase = true) || value.startsWith("https://", ignoreCase = true)

        /** Drops punctuation that ends a sentence around a link found in text. */
        fun trimUrlPunctuation(value: String): String = value.trimEnd('.', ',', ';', ':', '!', '?', ')', ']', '}', '>', '"', '\'')

        /** "a=1&b=x%20y" gives {a=1, b=x y}; a key without '=' maps to "". */
        fun parseQuery(raw: String?): Map<String, String> {
            // Empty pieces are skipped, and for a key given twice the last value wins.
            if (raw.isNullOrBlank()) return emptyMap()
            return raw.split('&').filter { it.isNotEmpty() }.associate { pair ->
                urlDecode(pair.substringBefore('=')) to urlDecode(pair.substringAfter('=', ""))
            }
        }

        /** Percent-decodes; a '+' stays a '+', and null gives "". A bad escape leaves the text as is. */
        fun urlDecode(raw: String?): String {
            if (raw == null) return ""
            return runCatching {
                // '+' is escaped to %2B first, so URLDecoder does not turn it into a space: "a+b"
                // stays "a+b".
                URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8.name())
            }.getOrDefault(raw)
        }

        /** "VLESS" gives "Vless". */
        fun capitalizeFirst(value: String): String = value.lowercase().replaceFirstChar { it.uppercase() }

        /** The draft's TLS block, or null when TLS is off. */
        fun buildRealityTls(draft: ManualProfileDraft): JsonObject? {
            // Writes only enabled and server_name; a blank server name is left out.
            if (!draft.tlsEnabled) return null
            return buildJsonObject {
                put("enabled", true)
                draft.serverName.trim().takeIf { it.isNotBlank() }?.let { put("server_name", it) }
            }
        }

        /** The draft's transport block; plain tcp has none. */
        fun buildTransportFromProfile(draft: ManualProfileDraft): JsonObject? =
            transport(draft.transport.trim().lowercase(), draft.path.trim(), draft.host.trim(), draft.path.trim())

        /**
         * The type is matched case-insensitively: ws or websocket, grpc, httpupgrade, and http or
         * h2 get a block, and "tcp" or anything else gives null. Blank path, host or service name
         * are left out.
         */
        private fun transport(type: String, path: String, host: String, serviceName: String): JsonObject? = when (type.lowercase()) {
            "ws", "websocket" -> buildJsonObject {
                put("type", "ws")
                if (path.isNotBlank()) put("path", path)
                if (host.isNotBlank()) put("headers", buildJsonObject { put("Host", host) })
            }
            "grpc" -> buildJsonObject {
                put("type", "grpc")
                if (serviceName.isNotBlank()) put("service_name", serviceName)
            }
            "httpupgrade" -> buildJsonObject {
                put("type", "httpupgrade")
                if (path.isNotBlank()) put("path", path)
                if (host.isNotBlank()) put("host", host)
            }
            "http", "h2" -> buildJsonObject {
                put("type", "http")
                if (path.isNotBlank()) put("path", path)
                if (host.isNotBlank()) put("host", JsonArray(listOf(JsonPrimitive(host))))
            }
            else -> null
        }

        private fun decodeBase64(value: String): String? {
            // Whitespace is removed, so base64 wrapped over several lines still decodes.
            val compact = value.filterNot { it.isWhitespace() }
            if (compact.isEmpty()) return null
            // Pads to a multiple of four: 6 characters get two '=' to make 8, and an
            // already-padded value is unchanged.
            val padded = compact.padEnd((compact.length + 3) / 4 * 4, '=')
            // The standard alphabet is tried first; when it fails, the URL-safe alphabet with '-'
            // and '_' is tried.
            val bytes = runCatching { Base64.getDecoder().decode(padded) }
                .recoverCatching { Base64.getUrlDecoder().decode(padded) }
                .getOrNull() ?: return null
            // Invalid UTF-8 sequences become U+FFFD, which the check below rejects.
            val text = String(bytes, StandardCharsets.UTF_8)
            // Binary garbage is not a subscription.
            return text.takeIf { decoded -> decoded.none { it == '\uFFFD' || (it.isISOControl() && it !in "\r\n\t") } }
        }
    }
}
