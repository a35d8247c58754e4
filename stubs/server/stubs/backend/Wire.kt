// Part of the stand-in for the provider's backend (see BackendStandIn): the small HTTP and JSON
// helpers it is built on. JDK com.sun.net.httpserver plus kotlinx-serialization-json, nothing else.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/** An HTTP error reply: the status and a `detail` text, the body shape the app's error mapping reads. */
class HttpFail(val status: Int, message: String) : Exception(message)

/** One reply: a JSON body, or raw bytes with their content type, or a redirect. */
class Reply(
    val status: Int,
    val body: ByteArray,
    val contentType: String = "application/json; charset=utf-8",
    val location: String? = null,
) {
    companion object {
        fun json(value: JsonElement, status: Int = 200) =
            Reply(status, value.toString().toByteArray(StandardCharsets.UTF_8))

        fun text(value: String, status: Int = 200, type: String = "text/plain; charset=utf-8") =
            Reply(status, value.toByteArray(StandardCharsets.UTF_8), type)

        fun redirect(to: String) = Reply(302, ByteArray(0), location = to)
    }
}

/** What a handler sees of one request. Body and query keys arrive in snake_case whatever case the client sent. */
class Call(
    val exchange: HttpExchange,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val body: JsonObject,
) {
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** A body field, or else the query parameter of that name (some calls send their one value in the query). */
    fun str(key: String): String? = (body[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull ?: query[key]

    fun req(key: String): String =
        str(key)?.takeIf { it.isNotBlank() } ?: throw HttpFail(422, "Field $key is required.")

    fun bool(key: String): Boolean? = (body[key] as? JsonPrimitive)?.booleanOrNull

    fun int(key: String): Int? = (body[key] as? JsonPrimitive)?.intOrNull

    fun long(key: String): Long? = (body[key] as? JsonPrimitive)?.longOrNull
}

/** Builds a JSON object; entries whose value is null are left out, so the client's defaults apply. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(pairs.filter { it.second != null }.associate { it.first to toJson(it.second) })

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map(::toJson))
    else -> JsonPrimitive(value.toString())
}

/** camelCase → snake_case, so `challengeId` and `challenge_id` name the same field. */
fun snake(key: String): String = buildString {
    key.forEach { c -> if (c.isUpperCase()) append('_').append(c.lowercaseChar()) else append(c) }
}

fun parseBody(text: String): JsonObject {
    if (text.isBlank()) return JsonObject(emptyMap())
    val element = runCatching { Json.parseToJsonElement(text) }.getOrElse { throw HttpFail(400, "The body is not JSON.") }
    val o = element as? JsonObject ?: throw HttpFail(400, "The body must be a JSON object.")
    return JsonObject(o.entries.associate { snake(it.key) to it.value })
}

fun parseQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { item ->
        val i = item.indexOf('=')
        val k = if (i < 0) item else item.substring(0, i)
        val v = if (i < 0) "" else item.substring(i + 1)
        snake(URLDecoder.decode(k, StandardCharsets.UTF_8)) to URLDecoder.decode(v, StandardCharsets.UTF_8)
    }

/** A route such as `mobile/payments/orders/{publicId}/refresh`; `{x}` takes one path segment. */
class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
    private val parts = pattern.trim('/').split('/')

    fun match(method: String, path: List<String>): Map<String, String>? {
        if (method != this.method || path.size != parts.size) return null
        val params = HashMap<String, String>()
        for (i in parts.indices) {
            val p = parts[i]
            if (p.startsWith("{")) params[p.trim('{', '}')] = path[i] else if (p != path[i]) return null
        }
        return params
    }
}
