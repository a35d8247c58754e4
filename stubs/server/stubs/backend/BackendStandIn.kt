// STAND-IN for the provider's backend, which can't be had. A small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver) serving every endpoint the app's API interfaces call: v1
// `mobile/*`, the v2 auth/account/runtime operations, the routing-bundle manifest and assets, the
// guest-trial import_url profile and the subscription links. It keeps its own state, seeded from
// stubs/server/backend-data.json (accounts with hashed passwords, tokens and sessions, servers,
// profiles, news with read state, plans, tariffs, orders, promo codes), and computes each reply
// from the request and that state. Outside parties are plain methods for tests only, never HTTP
// endpoints: the payment provider (markOrderPaid; orders stay unpaid otherwise), the telephony
// line (confirmPhoneCall), the Telegram bot (confirmTelegram), the mailbox (otpCodeFor), the clock.
//
// Point the app at it with the system property markvpn.backend.url = start()'s base URL. Bodies and
// replies are snake_case JSON; errors are {"detail": ...} with the status the callers depend on:
// 401 bad/expired token or wrong password, 425 phone call or Telegram not confirmed yet (v1), 409
// Telegram not confirmed yet (v2 poll), 410 challenge expired or used, 422 bad field or wrong code,
// 429 asked again too soon, 403 no subscription / not allowed, 404 unknown thing.
// Beyond ApiService's paths: mobile/vpn/servers/select, mobile/auth/native/link[/{id}],
// mobile/v2/auth/telegram/status?login_token=, mobile/v2/sessions, mobile/v2/plans.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.time.Duration
import java.util.Base64
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class BackendStandIn(dataText: String = defaultData()) {
    private val store = Store(Json.parseToJsonElement(dataText).jsonObject)
    private val lock = Any()
    private var server: HttpServer? = null
    private val routes = ArrayList<Route>()
    private val signingKey = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()

    /** Every request served, as "METHOD /path", in order. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** The base URL the app's API setting is pointed at, ending in a slash. */
    var baseUrl: String = ""
        private set

    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return baseUrl
    }

    fun stop() {
        server?.let { http ->
            http.stop(0)
            (http.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        }
        server = null
    }

    // ---- outside parties, for tests only ----

    /** The payment provider reports the order paid; the order itself moves when the app refreshes it. */
    fun markOrderPaid(publicId: String) = synchronized(lock) { store.paidOrders += publicId }

    /** The telephony line received the confirming call from this phone number. */
    fun confirmPhoneCall(phone: String) = synchronized(lock) { store.confirmedCalls[normalizePhone(phone)] = store.now() }

    /** The Telegram bot confirmed a challenge (by its id, start parameter or login token) for this Telegram user. */
    fun confirmTelegram(challenge: String, telegramId: Long) = synchronized(lock) {
        val c = store.challenges.values.firstOrNull { it.kind == "telegram" && (it.id == challenge || it.extra["start"] == challenge) }
            ?: throw IllegalArgumentException("No Telegram challenge $challenge")
        c.subject = telegramId.toString()
    }

    /** The one-time code last mailed to this recipient. */
    fun otpCodeFor(recipient: String): String? = synchronized(lock) {
        store.challenges.values.filter { it.kind == "otp" && it.target.equals(recipient.trim(), true) }.maxByOrNull { it.sentAt }?.code
    }

    /** Moves the stand-in's clock on, e.g. past an access token's 15 minutes. */
    fun advanceClock(by: Duration) = synchronized(lock) { store.clockOffset = store.clockOffset.plus(by) }

    // ---- HTTP ----

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.trim('/').split('/').map { java.net.URLDecoder.decode(it, StandardCharsets.UTF_8) }
            val method = exchange.requestMethod.uppercase()
            requests += "$method /${path.joinToString("/")}"
            val text = exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8)
            var found: Reply? = null
            for (route in routes) {
                val params = route.match(method, path) ?: continue
                val call = Call(exchange, params, parseQuery(exchange.requestURI.rawQuery), parseBody(text))
                found = synchronized(lock) { route.handler(call) }
                break
            }
            found ?: throw HttpFail(404, "No endpoint $method /${path.joinToString("/")}.")
        } catch (fail: HttpFail) {
            Reply.json(obj("detail" to fail.message), fail.status)
        } catch (error: Exception) {
            Reply.json(obj("detail" to "Stand-in failure: $error"), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        reply.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }

    private fun get(pattern: String, handler: (Call) -> Reply) { routes += Route("GET", pattern, handler) }
    private fun post(pattern: String, handler: (Call) -> Reply) { routes += Route("POST", pattern, handler) }
    private fun ok(vararg pairs: Pair<String, Any?>) = Reply.json(obj(*pairs))
    private fun auth(call: Call) = store.authorize(call.header("Authorization"))
    private fun normalizePhone(p: String) = p.filter { it.isDigit() || it == '+' }

    init {
        v1Auth()
        v1Account()
        v1Vpn()
        v2()
        files()
    }

    // ---- v1: sign-in ----

    private fun v1Auth() {
        post("mobile/auth/login") { c ->
            val account = store.findLogin(c.req("login"))
            if (account == null || !store.verify(c.req("password"), account.passwordHash)) throw HttpFail(401, "Wrong login or password.")
            sessionReply(account, c)
        }
        post("mobile/auth/refresh") { c ->
            val s = store.refresh(c.req("refresh_token"), c.str("device_id"))
            sessionReply(store.account(s.accountId), s)
        }
        post("mobile/auth/logout") { c ->
            // Ends the session named by the bearer or, once the access token has lapsed, by the refresh token.
            val byRefresh = c.str("refresh_token")?.let { rt -> store.sessions.firstOrNull { it.refreshToken == rt && !it.revoked } }
            val session = byRefresh ?: auth(c).second
            session.revoked = true
            ok("message" to "Signed out.")
        }
        post("mobile/auth/phone-call/start") { c ->
            val phone = normalizePhone(c.req("phone"))
            if (phone.count { it.isDigit() } < 10) throw HttpFail(422, "The phone number is not valid.")
            store.challenges.values.firstOrNull { it.kind == "call" && it.target == phone && !it.consumed && it.sentAt.plusSeconds(30).isAfter(store.now()) }
                ?.let { throw HttpFail(429, "Wait before requesting another call.") }
            val ch = Challenge("call_" + store.token(9), "call", store.now().plusSeconds(300), phone).apply { sentAt = store.now() }
            store.challenges[ch.id] = ch
            ok("challenge_id" to ch.id, "call_phone" to store.data.s("call_phone"), "call_phone_pretty" to store.data.s("call_phone_pretty"),
                "expires_in_seconds" to 300, "retry_after_seconds" to 30)
        }
        post("mobile/auth/phone-call/verify") { c ->
            val ch = challenge(c.req("challenge_id"), "call")
            val called = store.confirmedCalls[ch.target]
            if (called == null || called.isBefore(ch.sentAt)) throw HttpFail(425, "The call has not been received yet.")
            ch.consumed = true
            val account = store.accounts.firstOrNull { it.phone == ch.target }
                ?: store.addAccount("phone" + ch.target!!.filter { it.isDigit() }, null, phone = ch.target)
            sessionReply(account, c)
        }
        post("mobile/auth/native/start") { c ->
            val ch = telegramChallenge(c.req("device_id"))
            c.long("claimed_telegram_id")?.let { ch.extra["claimed"] = it.toString() }
            val bot = store.data.s("bot_username")
            ok("challenge_id" to ch.id, "bot_username" to bot, "start_parameter" to ch.extra["start"],
                "telegram_deep_link" to "tg://resolve?domain=$bot&start=${ch.extra["start"]}",
                "telegram_web_link" to "https://t.me/$bot?start=${ch.extra["start"]}",
                "expires_at" to store.iso(ch.expiresAt), "poll_interval_ms" to 2000, "message" to "Confirm the sign-in in Telegram.")
        }
        get("mobile/auth/native/challenge/{id}") { c ->
            val ch = store.challenges[c.params["id"]]?.takeIf { it.kind == "telegram" } ?: throw HttpFail(404, "No such challenge.")
            ok("challenge_id" to ch.id, "status" to telegramStatus(ch), "expires_at" to store.iso(ch.expiresAt),
                "verified_telegram_id" to ch.subject?.toLong())
        }
        post("mobile/auth/native/exchange") { c ->
            val ch = challenge(c.req("challenge_id"), "telegram")
            when (telegramStatus(ch)) {
                "pending" -> throw HttpFail(425, "Telegram confirmation is pending.")
                "mismatch" -> throw HttpFail(403, "Telegram confirmed another account.")
            }
            ch.consumed = true
            sessionReply(telegramAccount(ch.subject!!.toLong()), c)
        }
        val link = { c: Call ->
            val (account, _) = auth(c)
            val ch = challenge(c.params["id"] ?: c.req("challenge_id"), "telegram")
            if (telegramStatus(ch) != "confirmed") throw HttpFail(425, "Telegram confirmation is pending.")
            val tg = ch.subject!!.toLong()
            if (store.accounts.any { it.telegramId == tg && it !== account }) throw HttpFail(409, "This Telegram account is linked elsewhere.")
            account.telegramId = tg
            ch.consumed = true
            ok("message" to "Telegram linked.")
        }
        post("mobile/auth/native/link", link)
        post("mobile/auth/native/link/{id}", link)
    }

    private fun challenge(id: String, kind: String): Challenge {
        val ch = store.challenges[id]?.takeIf { it.kind == kind } ?: throw HttpFail(404, "No such challenge.")
        if (ch.consumed) throw HttpFail(410, "The challenge was already used.")
        if (!ch.expiresAt.isAfter(store.now())) throw HttpFail(410, "The challenge has expired.")
        return ch
    }

    private fun telegramChallenge(deviceId: String): Challenge {
        val ch = Challenge("tg_" + store.token(9), "telegram", store.now().plusSeconds(600), deviceId)
        ch.extra["start"] = "auth_" + store.token(9)
        store.challenges[ch.id] = ch
        return ch
    }

    private fun telegramStatus(ch: Challenge): String = when {
        !ch.expiresAt.isAfter(store.now()) -> "expired"
        ch.subject == null -> "pending"
        ch.extra["claimed"] != null && ch.extra["claimed"] != ch.subject -> "mismatch"
        else -> "confirmed"
    }

    private fun telegramAccount(tg: Long): Account =
        store.accounts.firstOrNull { it.telegramId == tg } ?: store.addAccount("tg$tg", null).also { it.telegramId = tg }

    private fun sessionReply(account: Account, c: Call) =
        sessionReply(account, store.openSession(account, c.req("device_id"), c.str("platform") ?: "android", c.str("app_version") ?: ""))

    private fun sessionReply(account: Account, s: Session) = ok(
        "access_token" to s.accessToken, "refresh_token" to s.refreshToken,
        "has_active_subscription" to store.active(account), "news_unread_count" to store.unread(account),
        "user" to user(account), "subscription" to subscription(account), "billing" to billing(account, s.deviceId),
        "profiles" to account.profiles.map { profile(account, it) },
    )

    // ---- v1: account, billing, news ----

    private fun v1Account() {
        get("mobile/me") { c ->
            val (a, s) = auth(c)
            ok("user" to user(a), "subscription" to subscription(a), "billing" to billing(a, s.deviceId),
                "profiles" to a.profiles.map { profile(a, it) }, "has_active_subscription" to store.active(a),
                "news_unread_count" to store.unread(a))
        }
        post("mobile/account/password/change") { c ->
            val (a, _) = auth(c)
            val pw = c.req("new_password")
            if (pw.length < 8) throw HttpFail(422, "The new password must have at least 8 characters.")
            a.passwordHash = store.hash(pw)
            a.mustChangePassword = false
            ok("message" to "Password changed.")
        }
        post("mobile/account/promo/redeem") { c ->
            val (a, _) = auth(c)
            val code = c.req("code")
            val p = store.promo(code) ?: throw HttpFail(404, "The promo code $code does not exist.")
            val days = p["bonus_days"]?.jsonPrimitive?.long ?: throw HttpFail(422, "The promo code $code is a discount; use it with an order.")
            if (!a.redeemedPromos.add(p.s("code")!!)) throw HttpFail(409, "The promo code $code was already redeemed.")
            store.grant(a, p.s("plan") ?: a.sub?.planCode ?: "standard", days, "promo")
            ok("message" to "$days days added.")
        }
        get("mobile/billing/overview") { c -> val (a, s) = auth(c); ok("item" to billing(a, s.deviceId)) }
        post("mobile/billing/trial/start") { c ->
            val (a, s) = auth(c)
            store.startTrial(a, c.str("device_id") ?: s.deviceId)
            ok("message" to "The trial has started.", "overview" to billing(a, s.deviceId))
        }
        get("mobile/payments/tariffs") { c ->
            auth(c)
            ok("items" to store.tariffs.map { t ->
                val plan = store.plan(t.s("plan"))!!
                obj("code" to t.s("code"), "title" to t.s("title"), "description" to plan.s("summary"), "amount" to t.s("amount"),
                    "currency" to t.s("currency"), "duration_days" to t["duration_days"], "profile_count" to plan["profile_limit"])
            })
        }
        post("mobile/payments/promos/validate") { c ->
            auth(c)
            val tariff = store.tariff(c.req("tariff_code")).s("code")!!
            ok("code" to store.promo(c.req("code"))?.s("code"), "discount_percent" to store.discount(c.req("code"), tariff))
        }
        post("mobile/payments/orders") { c ->
            val (a, _) = auth(c)
            val order = store.createOrder(a, c.header("Idempotency-Key"), c.req("tariff_code"), c.str("promo_code"), c.str("payment_method") ?: "freekassa")
            store.settle(order)
            Reply.json(order(order))
        }
        post("mobile/payments/orders/{id}/refresh") { c ->
            val (a, _) = auth(c)
            val order = store.orders.firstOrNull { it.publicId == c.params["id"] && it.accountId == a.id } ?: throw HttpFail(404, "No such order.")
            store.settle(order)
            Reply.json(order(order))
        }
        post("mobile/web/session-link") { c ->
            val (a, _) = auth(c)
            val next = c.str("next_path") ?: "/buy"
            val token = store.token()
            val expires = store.now().plusSeconds(600)
            store.webLinks[token] = a.id to expires
            ok("url" to baseUrl + "web/session/$token?next=" + URLEncoder.encode(next, StandardCharsets.UTF_8), "expires_at" to store.iso(expires))
        }
        get("mobile/news") { c ->
            // Without an Authorization value (the app sends "" when signed out) the published news, all unread.
            val a = if (c.header("Authorization").isNullOrBlank()) null else auth(c).first
            val items = a?.let(store::visibleNews) ?: store.visibleNews(null)
            ok("items" to items.map { n -> JsonObject(n - "is_published" + ("is_read" to toJson(a != null && n["id"]!!.jsonPrimitive.int in a.readNews))) },
                "unread_count" to (a?.let(store::unread) ?: items.size))
        }
        post("mobile/news") { c ->
            val (a, _) = auth(c)
            if (!a.isAdmin) throw HttpFail(403, "Only administrators publish news.")
            val id = (store.news.maxOfOrNull { it["id"]!!.jsonPrimitive.int } ?: 0) + 1
            val now = store.iso(store.now())
            val published = c.bool("is_published") ?: true
            store.news += obj("id" to id, "title" to c.req("title"), "summary" to c.str("summary"), "body" to c.req("body"),
                "published_at" to now.takeIf { published }, "created_at" to now, "is_published" to published)
            ok("message" to "News $id saved.")
        }
        post("mobile/news/read-all") { c ->
            val (a, _) = auth(c)
            val ids = store.visibleNews(a).map { it["id"]!!.jsonPrimitive.int }
            val marked = ids.count { a.readNews.add(it) }
            ok("message" to "$marked marked read.", "unread_count" to store.unread(a))
        }
    }

    private fun user(a: Account) = obj(
        "user_id" to a.id, "login" to a.login, "telegram_id" to a.telegramId, "telegram_linked" to (a.telegramId != null),
        "phone_number" to a.phone, "phone_linked" to (a.phone != null), "is_admin" to a.isAdmin, "username" to a.login,
        "full_name" to a.fullName, "must_change_password" to a.mustChangePassword,
    )

    private fun subscription(a: Account): JsonObject? {
        val sub = a.sub ?: return null
        val plan = store.plan(sub.planCode)!!
        val active = store.active(a)
        val status = if (!active) "expired" else if (sub.source == "trial") "trial" else "active"
        return obj(
            "status" to status, "status_label" to status.replaceFirstChar { it.uppercase() }, "status_tone" to if (active) "positive" else "negative",
            "source" to sub.source, "plan_code" to sub.planCode, "plan_name" to plan.s("title"), "badge" to plan.s("badge"),
            "expires_at" to store.iso(sub.expiresAt), "expires_at_label" to store.dateLabel(sub.expiresAt), "days_left" to store.daysLeft(sub.expiresAt),
            "device_limit" to plan["device_limit"], "profile_limit" to plan["profile_limit"], "active_profiles" to a.profiles.size,
            "speed_label" to plan.s("speed_label"), "server_access_label" to plan.s("server_access_label"),
            "features" to plan.list("features"), "limitations" to plan.list("limitations"),
            "warning" to if (active && store.daysLeft(sub.expiresAt)!! <= 3) "The subscription ends soon." else null,
            "renew_path" to "/buy?plan=${sub.planCode}", "manage_path" to "/account",
        )
    }

    private fun billing(a: Account, deviceId: String?): JsonObject {
        val active = store.active(a)
        val trial = store.data["trial"]!!.jsonObject
        val onTrial = active && a.sub?.source == "trial"
        val block = store.trialBlock(a, deviceId)
        return obj(
            "current_subscription" to subscription(a),
            "plans" to store.plans.filter { it.s("code") != trial.s("plan") }.map { p ->
                val current = active && a.sub?.planCode == p.s("code")
                JsonObject(p + mapOf("is_current" to toJson(current), "relationship" to toJson(if (current) "current" else "available"),
                    "purchase_path" to toJson("/buy?plan=" + p.s("code"))))
            },
            "trial" to obj("enabled" to true, "available" to (block == null), "used" to a.trialUsed, "active" to onTrial,
                "days" to trial["days"], "label" to "${trial["days"]}-day trial",
                "ends_at" to store.iso(a.sub?.expiresAt).takeIf { onTrial }, "days_left" to store.daysLeft(a.sub?.expiresAt).takeIf { onTrial },
                "reason" to block),
            "access_state" to when { onTrial -> "trial"; active -> "active"; a.sub != null -> "expired"; else -> "inactive" },
            "onboarding_required" to (a.sub == null && !a.trialUsed),
            "buy_path" to "/buy",
        )
    }

    private fun order(o: Order) = obj(
        "public_id" to o.publicId, "tariff_title" to o.tariff.s("title"), "amount_expected" to o.amount,
        "currency" to o.tariff.s("currency"), "status" to o.status,
        "status_label" to mapOf("pending" to "Awaiting payment", "paid" to "Paid", "expired" to "Expired")[o.status],
        "failure_reason" to o.failureReason,
        "invoice" to obj("payment_page_url" to baseUrl + "pay/" + o.publicId, "payment_url" to baseUrl + "pay/" + o.publicId)
            .takeIf { o.status == "pending" },
    )

    // ---- v1: VPN ----

    private fun v1Vpn() {
        get("mobile/vpn/profiles") { c -> val (a, _) = auth(c); ok("items" to a.profiles.map { profile(a, it) }) }
        get("mobile/vpn/servers") { c ->
            val (a, _) = auth(c)
            ok("items" to store.servers.map { serverNode(it, a.profiles.firstOrNull()) })
        }
        post("mobile/vpn/servers/select") { c ->
            val (a, _) = auth(c)
            val server = c.req("server_id").let { store.server(it) ?: throw HttpFail(404, "No server $it.") }
            a.selectedServer = server.s("id")
            ok("message" to "${server.s("name")} selected.")
        }
        post("mobile/vpn/runtime-config") { c ->
            val (a, _) = auth(c)
            if (!store.active(a)) throw HttpFail(403, "An active subscription is required.")
            val (server, profile) = select(a, c.str("server_id"), c.str("profile_id"), c.bool("auto_mode") ?: false)
            val config = singBox(server, profile)
            ok("mode" to "managed", "outbound_tag" to "proxy", "selected" to serverNode(server, profile),
                "config" to config, "config_text" to config.toString(), "generated_at" to store.iso(store.now()))
        }
        get("mobile/vpn/access-decision") { c ->
            val (a, s) = auth(c)
            val q = c.query
            val deviceId = q["device_id"]?.takeIf { it.isNotBlank() } ?: s.deviceId
            val limit = store.plan(a.sub?.planCode)?.get("device_limit")?.jsonPrimitive?.int ?: 0
            val deny = when {
                !store.active(a) -> "subscription_required" to "An active subscription is required."
                store.devices(a).indexOf(deviceId).let { it < 0 || it >= limit } -> "device_limit" to "The plan allows $limit devices."
                else -> null
            }
            if (deny != null) {
                ok("ok" to true, "allowed" to false, "status" to deny.first, "subscription" to subscription(a),
                    "error" to obj("code" to deny.first, "message" to deny.second))
            } else {
                val (server, profile) = select(a, q["server_id"], q["profile_id"], q["auto_mode"] == "true")
                val config = singBox(server, profile)
                ok("ok" to true, "allowed" to true, "mode" to "managed", "status" to "allowed", "profile" to profile(a, profile),
                    "subscription" to subscription(a),
                    "runtime_config" to obj("format" to "sing-box", "config" to config, "config_text" to config.toString(),
                        "outbound_tag" to "proxy", "selected" to serverNode(server, profile), "generated_at" to store.iso(store.now())))
            }
        }
        post("mobile/vpn/ping-report") { c ->
            auth(c)
            val id = c.req("server_id")
            store.server(id) ?: throw HttpFail(404, "No server $id.")
            store.pingReports.getOrPut(id) { ArrayList() } += (c.int("latency_ms") ?: 0) to (c.bool("success") ?: false)
            ok("message" to "Report stored.")
        }
        get("mobile/diagnostics/public-ip") { c ->
            auth(c)
            ok("items" to listOf(obj("region" to "direct", "ip" to c.exchange.remoteAddress.address.hostAddress, "latency_ms" to 0, "source" to "stand-in")))
        }
        get("mobile/app/update") { c ->
            val u = store.data["app_update"]!!.jsonObject
            val current = c.query["version_code"]?.toIntOrNull()
            ok("platform" to "android", "version_code" to u["version_code"], "version_name" to u["version_name"],
                "download_url" to baseUrl + "downloads/" + u.s("file"), "published_at" to u["published_at"], "changelog" to u["changelog"],
                "required" to (current != null && current < u["required_below"]!!.jsonPrimitive.int))
        }
        get("mobile/public/bootstrap") { c -> ok("guest_profile" to guestProfile(c.query["device_id"])) }
        post("mobile/public/trial/start") { c ->
            val deviceId = c.req("device_id")
            val existing = store.guests[deviceId]
            val minutes = store.data["guest"]!!.jsonObject["minutes"]!!.jsonPrimitive.long
            if (existing == null) store.guests[deviceId] = Guest(deviceId, store.token(), store.now().plusSeconds(minutes * 60))
            val profile = guestProfile(deviceId)!!
            ok("message" to if (profile.s("import_url") != null) "Guest access is ready." else "Guest access has ended on this device.", "profile" to profile)
        }
    }

    /** The requested (or last selected) server if it may run in-app, otherwise the recommended plain one; the profile given or the first. */
    private fun select(a: Account, serverId: String?, profileId: String?, auto: Boolean): Pair<JsonObject, Profile> {
        val requested = (serverId?.takeIf { it.isNotBlank() } ?: a.selectedServer)?.takeIf { !auto }
            ?.let { store.server(it) ?: throw HttpFail(404, "No server $it.") }
        val server = requested?.takeIf { store.plain(it) }
            ?: store.servers.filter { store.plain(it) }.let { plain -> plain.firstOrNull { it["recommended"] != null } ?: plain.first() }
        val profile = profileId?.takeIf { it.isNotBlank() }?.let { id -> a.profiles.firstOrNull { it.id == id } ?: throw HttpFail(404, "No profile $id.") }
            ?: a.profiles.firstOrNull() ?: throw HttpFail(403, "The account has no profile.")
        return server to profile
    }

    private fun profile(a: Account, p: Profile): JsonObject {
        val sub = a.sub
        val active = store.active(a)
        val link = baseUrl + "sub/" + p.token
        return obj(
            "id" to p.id, "profile_name" to p.name, "seat_index" to p.seat, "status" to if (active) "active" else "expired",
            "status_label" to if (active) "Active" else "Expired", "plan_name" to (store.plan(sub?.planCode)?.s("title") ?: "No plan"),
            "expires_at" to store.iso(sub?.expiresAt), "expires_at_label" to store.dateLabel(sub?.expiresAt), "days_left" to store.daysLeft(sub?.expiresAt),
            "subscription_url" to link, "profile_url" to link, "import_url" to link, "short_slug" to p.token.take(8),
            "hiddify_uuid" to p.uuid, "source" to "managed", "entitlement_policy" to "subscription", "owner_backend_user_id" to a.id,
            "owner_telegram_id" to a.telegramId, "is_revoked" to false, "region" to p.region,
        )
    }

    private fun serverNode(s: JsonObject, profile: Profile?): JsonObject {
        val id = s.s("id")!!
        val reports = store.pingReports[id].orEmpty().takeLast(20)
        val good = reports.filter { it.second }
        val rate = if (reports.isEmpty()) 1.0 else good.size.toDouble() / reports.size
        return obj(
            "id" to id, "profile_id" to (profile?.id ?: ""), "name" to s.s("name"), "domain" to s.s("domain"), "protocol" to s.s("protocol"),
            "security" to s.s("security"), "transport" to s.s("transport"), "config_type" to "sing-box",
            "import_url" to profile?.let { store.vlessLink(s, it.uuid) }, "profile_url" to profile?.let { baseUrl + "sub/" + it.token },
            "latency_ms" to good.takeIf { it.isNotEmpty() }?.let { g -> g.sumOf { it.first } / g.size },
            "success_rate" to rate, "stability_score" to rate, "is_recommended" to (s["recommended"] != null),
            "is_fallback" to (s["fallback"] != null), "runtime_supported" to store.plain(s),
            "runtime_support_note" to if (store.plain(s)) null else "Opens in an external client.",
        )
    }

    /** A sing-box config whose `proxy` outbound is this server with this profile's UUID. */
    private fun singBox(s: JsonObject, p: Profile): JsonObject {
        val tls = obj("enabled" to true, "server_name" to s.s("domain"),
            "reality" to s.s("public_key")?.let { obj("enabled" to true, "public_key" to it, "short_id" to s.s("short_id")) })
        val transport = s.s("path")?.let { obj("type" to s.s("transport"), "path" to it) }
        return obj(
            "log" to obj("level" to "warn"),
            "dns" to obj("servers" to listOf(obj("tag" to "local", "address" to "local")), "final" to "local"),
            "inbounds" to listOf(obj("type" to "tun", "tag" to "tun-in", "address" to listOf("172.19.0.1/30"), "auto_route" to true, "stack" to "system")),
            "outbounds" to listOf(
                obj("type" to s.s("protocol"), "tag" to "proxy", "server" to s.s("domain"), "server_port" to s["port"], "uuid" to p.uuid,
                    "tls" to tls, "transport" to transport),
                obj("type" to "direct", "tag" to "direct"),
            ),
            "route" to obj("final" to "proxy", "auto_detect_interface" to true),
        )
    }

    private fun guestProfile(deviceId: String?): JsonObject? {
        val g = store.data["guest"]!!.jsonObject
        val guest = deviceId?.let { store.guests[it] }
        val live = guest != null && guest.expiresAt.isAfter(store.now())
        return obj(
            "enabled" to (guest == null || live), "title" to g.s("title"), "description" to g.s("description"),
            "plan_name" to g.s("plan_name"), "profile_label" to g.s("profile_label"),
            "import_url" to if (live) baseUrl + "sub/guest/" + guest!!.token else null,
            "auto_open_telegram" to false, "reason" to if (guest != null && !live) "Guest access on this device has ended." else null,
        )
    }

    // ---- v2 ----

    private fun v2() {
        post("mobile/v2/auth/login") { c ->
            val a = store.findLogin(c.req("login"))
            if (a == null || !store.verify(c.req("password"), a.passwordHash)) throw HttpFail(401, "Wrong login or password.")
            tokenPair(store.openSession(a, c.req("installation_id"), c.str("platform") ?: "android", c.str("app_version") ?: ""))
        }
        post("mobile/v2/auth/refresh") { c -> tokenPair(store.refresh(c.req("refresh_token"), c.str("installation_id"))) }
        post("mobile/v2/auth/logout") { c ->
            // The bearer may be the session's refresh token as well as its access token.
            val bearer = c.header("Authorization")?.removePrefix("Bearer ")?.trim()
            val session = store.sessions.firstOrNull { it.refreshToken == bearer && !it.revoked } ?: auth(c).second
            session.revoked = true
            ok("message" to "Signed out.")
        }
        post("mobile/v2/auth/otp/request") { c ->
            // The address, or (a code for a known account) its login.
            val recipient = (c.str("recipient") ?: c.str("email") ?: store.findLogin(c.req("login"))?.email
                ?: throw HttpFail(404, "No account with an e-mail address uses this login.")).trim()
            val purpose = c.str("purpose") ?: c.str("action") ?: "login"
            if ('@' !in recipient) throw HttpFail(422, "The e-mail address is not valid.")
            val known = store.findLogin(recipient)
            if (purpose == "login" && known == null) throw HttpFail(404, "No account uses $recipient.")
            if (purpose == "register") {
                if (known != null) throw HttpFail(409, "An account already uses $recipient.")
                if (store.findLogin(c.req("login")) != null) throw HttpFail(409, "The login is taken.")
                if (c.req("password").length < 8) throw HttpFail(422, "The password must have at least 8 characters.")
            }
            val ch = Challenge("otp_" + store.token(9), "otp", store.now().plusSeconds(600), recipient)
            ch.extra["purpose"] = purpose
            ch.extra["login"] = c.str("login")
            ch.extra["password"] = c.str("password")?.let(store::hash)
            store.challenges[ch.id] = ch
            Reply.json(mail(ch))
        }
        post("mobile/v2/auth/otp/resend") { c ->
            val ch = challenge(c.req("challenge_token"), "otp")
            if (ch.sentAt.plusSeconds(60).isAfter(store.now())) throw HttpFail(429, "Wait before asking for another code.")
            Reply.json(mail(ch))
        }
        post("mobile/v2/auth/otp/verify") { c ->
            val ch = challenge(c.req("challenge_token"), "otp")
            if (ch.attempts >= 5) throw HttpFail(429, "Too many wrong codes.")
            if (c.req("code").trim() != ch.code) {
                ch.attempts++
                throw HttpFail(422, "The code is wrong.")
            }
            ch.consumed = true
            val isNew = ch.extra["purpose"] == "register"
            val a = if (isNew) {
                store.addAccount(ch.extra["login"]!!, null, email = ch.target).also { it.passwordHash = ch.extra["password"] }
            } else {
                store.findLogin(ch.target!!) ?: throw HttpFail(404, "No account uses ${ch.target}.")
            }
            val s = store.openSession(a, c.req("installation_id"), c.str("platform") ?: "android", c.str("app_version") ?: "")
            Reply.json(JsonObject(tokenPairJson(s) + ("status" to toJson("approved")) + ("is_new_account" to toJson(isNew))))
        }
        post("mobile/v2/auth/telegram/start") { c ->
            val ch = telegramChallenge(c.req("installation_id"))
            ok("login_token" to ch.extra["start"], "expires_at" to store.iso(ch.expiresAt))
        }
        val telegramPoll = { c: Call ->
            val ch = telegramByToken(c.req("login_token"))
            if (telegramStatus(ch) == "pending") throw HttpFail(409, "Telegram confirmation is pending.")
            ok("login_token" to ch.extra["start"], "expires_at" to store.iso(ch.expiresAt))
        }
        get("mobile/v2/auth/telegram/status", telegramPoll)
        post("mobile/v2/auth/telegram/status", telegramPoll)
        post("mobile/v2/auth/telegram/exchange") { c ->
            val ch = telegramByToken(c.req("login_token"))
            if (telegramStatus(ch) != "confirmed") throw HttpFail(409, "Telegram confirmation is pending.")
            ch.consumed = true
            val a = telegramAccount(ch.subject!!.toLong())
            tokenPair(store.openSession(a, c.req("installation_id"), c.str("platform") ?: "android", c.str("app_version") ?: ""))
        }
        get("mobile/v2/account") { c ->
            val (a, _) = auth(c)
            val sub = a.sub
            val profile = a.profiles.firstOrNull()
            ok("user" to obj("login" to a.login, "email" to a.email),
                "subscription" to sub?.let { v2Subscription(a, it) },
                "profile" to profile?.let { obj("id" to it.id, "label" to it.name, "status" to if (store.active(a)) "active" else "expired") },
                "devices" to obj("active_count" to store.devices(a).size),
                "subscription_token" to profile?.let { obj("status" to if (store.active(a)) "active" else "expired", "token_prefix" to it.token.take(6), "created_at" to store.iso(sub?.startsAt ?: store.now())) },
                "locations" to locations(a))
        }
        get("mobile/v2/plans") { _ -> ok("plans" to store.tariffs.map { v2Plan(it) }) }
        get("mobile/v2/sessions") { c ->
            val (a, current) = auth(c)
            // The caller's own session first, then the others oldest first.
            ok("sessions" to store.sessions.filter { it.accountId == a.id && !it.revoked && it.refreshExpiresAt.isAfter(store.now()) }
                .sortedBy { it !== current }.map {
                obj("id" to it.id, "device_id" to it.deviceId, "platform" to it.platform, "app_version" to it.appVersion,
                    "created_at" to store.iso(it.createdAt), "current" to (it === current))
            })
        }
        val candidates = { c: Call ->
            val (a, _) = auth(c)
            val requested = (c.str("location") ?: "AUTO").uppercase()
            val profile = a.profiles.firstOrNull()
            val chosen = if (requested == "AUTO") store.servers.firstOrNull { it["recommended"] != null }?.s("location") else requested
            val servers = store.servers.filter { it.s("location") == chosen }
            val reason = when {
                !store.active(a) || profile == null -> "SUBSCRIPTION_REQUIRED"
                servers.isEmpty() -> "LOCATION_DISABLED"
                else -> null
            }
            ok("schema_version" to 1, "revision" to store.data["routing_bundle"]!!.jsonObject["revision"], "expires_at" to store.iso(store.now().plusSeconds(3600)),
                "requested_location" to requested, "selected_location" to chosen.takeIf { reason == null },
                "candidates" to if (reason != null) emptyList() else servers.take(8).map {
                    obj("location" to chosen, "path" to if (it["fallback"] != null) "RU_EDGE" else "DIRECT", "transport_uri" to store.vlessLink(it, profile!!.uuid))
                },
                "unavailable_reason" to reason)
        }
        get("mobile/v2/runtime/candidates", candidates)
        post("mobile/v2/runtime/candidates", candidates)
    }

    private fun telegramByToken(token: String): Challenge {
        val ch = store.challenges.values.firstOrNull { it.kind == "telegram" && it.extra["start"] == token } ?: throw HttpFail(404, "No such login token.")
        if (ch.consumed) throw HttpFail(410, "The login token was already used.")
        if (!ch.expiresAt.isAfter(store.now())) throw HttpFail(410, "The login token has expired.")
        return ch
    }

    /** Mails a fresh six-digit code (the mailbox is otpCodeFor) and describes the challenge. */
    private fun mail(ch: Challenge): JsonObject {
        ch.code = (store.token(6).hashCode() and 0x7fffffff).rem(1_000_000).toString().padStart(6, '0')
        ch.sentAt = store.now()
        ch.attempts = 0
        val (name, domain) = ch.target!!.split('@', limit = 2)
        return obj("challenge_token" to ch.id, "status" to "sent", "channel" to "email", "masked_recipient" to name.take(1) + "***@" + domain,
            "expires_in_seconds" to 600, "retry_after_seconds" to 60, "max_attempts" to 5)
    }

    private fun tokenPairJson(s: Session) = obj("access_token" to s.accessToken, "refresh_token" to s.refreshToken, "token_type" to "bearer",
        "access_expires_at" to store.iso(s.accessExpiresAt), "refresh_expires_at" to store.iso(s.refreshExpiresAt))

    private fun tokenPair(s: Session) = Reply.json(tokenPairJson(s))

    private fun v2Plan(t: JsonObject) = obj("code" to t.s("code"), "name" to t.s("title"), "duration_days" to t["duration_days"],
        "price_minor" to t.s("amount")!!.toBigDecimal().movePointRight(2).toInt(), "currency" to t.s("currency"))

    private fun v2Subscription(a: Account, sub: Subscription): JsonObject {
        val plan = store.plan(sub.planCode)!!
        return obj("id" to sub.id, "status" to if (store.active(a)) "active" else "expired", "starts_at" to store.iso(sub.startsAt),
            "expires_at" to store.iso(sub.expiresAt), "auto_renew" to false,
            "plan" to obj("code" to sub.planCode, "name" to plan.s("title"), "duration_days" to plan["duration_days"],
                "price_minor" to (plan["price_rub"]?.jsonPrimitive?.int ?: 0) * 100, "currency" to "RUB"))
    }

    private fun locations(a: Account) = store.data["locations"]!!.jsonArray.map { it.jsonObject }.map { l ->
        obj("code" to l.s("code"), "name" to l.s("name"), "available" to (store.active(a) && store.servers.any { it.s("location") == l.s("code") }))
    }

    // ---- files: routing bundle, rule sets, subscription links, payment page, probes, downloads ----

    private fun bundleAssets(): Map<String, ByteArray> {
        val rules = store.data["routing_bundle"]!!.jsonObject["rules"]!!.jsonObject
        // Rule sets in sing-box's JSON "source" format, padded to the 128 bytes the app's manifest check asks for.
        return rules.mapValues { (name, entries) ->
            val key = if (name.startsWith("geoip")) "ip_cidr" else "domain_suffix"
            obj("version" to 1, "rules" to listOf(obj(key to entries))).toString().padEnd(128, ' ').toByteArray(StandardCharsets.UTF_8)
        }
    }

    private fun sorted(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> JsonObject(e.entries.sortedBy { it.key }.associate { it.key to sorted(it.value) })
        is kotlinx.serialization.json.JsonArray -> kotlinx.serialization.json.JsonArray(e.map(::sorted))
        else -> e
    }

    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

    private fun files() {
        get("v1/routing-bundle/manifest.json") { _ ->
            val revision = store.data["routing_bundle"]!!.jsonObject["revision"]!!.jsonPrimitive.long
            val payload = obj("document_type" to "marktun-routing-bundle", "schema_version" to 1, "revision" to revision,
                "issued_at" to store.iso(store.now()), "expires_at" to store.iso(store.now().plus(Duration.ofDays(7))),
                "assets" to bundleAssets().map { (name, bytes) -> obj("name" to name, "sha256" to sha256(bytes), "bytes" to bytes.size) })
            // Ed25519 over the payload's JSON with sorted keys, base64url, as the app's verifier reads it;
            // but with the stand-in's own key: the app pins the provider's keys, so it refuses this document.
            val signature = Signature.getInstance("Ed25519").run {
                initSign(signingKey.private); update(sorted(payload).toString().toByteArray()); sign()
            }
            ok("payload" to payload, "signature" to Base64.getUrlEncoder().withoutPadding().encodeToString(signature), "key_id" to "stand-in-ed25519")
        }
        get("v1/routing-bundle/{revision}/{name}") { c ->
            val revision = store.data["routing_bundle"]!!.jsonObject["revision"]!!.jsonPrimitive.content
            if (c.params["revision"] != revision) throw HttpFail(404, "No bundle revision ${c.params["revision"]}.")
            Reply(200, bundleAssets()[c.params["name"]] ?: throw HttpFail(404, "No asset."), "application/octet-stream")
        }
        get("static/app/rule-set/{name}") { c -> Reply(200, bundleAssets()[c.params["name"]] ?: throw HttpFail(404, "No rule set."), "application/json") }
        get("sub/guest/{token}") { c ->
            val g = store.guests.values.firstOrNull { it.token == c.params["token"] } ?: throw HttpFail(404, "No such guest profile.")
            if (!g.expiresAt.isAfter(store.now())) throw HttpFail(410, "Guest access has ended.")
            val server = store.server(store.data["guest"]!!.jsonObject.s("server")!!)!!
            val uuid = java.util.UUID.nameUUIDFromBytes(g.token.toByteArray()).toString()
            Reply.text(Base64.getEncoder().encodeToString(store.vlessLink(server, uuid).toByteArray()))
        }
        get("sub/{token}") { c ->
            val (a, p) = store.accounts.firstNotNullOfOrNull { a -> a.profiles.firstOrNull { it.token == c.params["token"] }?.let { a to it } }
                ?: throw HttpFail(404, "No such profile link.")
            if (!store.active(a)) throw HttpFail(403, "The subscription has ended.")
            val links = store.servers.joinToString("\n") { store.vlessLink(it, p.uuid) }
            Reply.text(Base64.getEncoder().encodeToString(links.toByteArray()))
        }
        get("pay/{id}") { c ->
            val o = store.orders.firstOrNull { it.publicId == c.params["id"] } ?: throw HttpFail(404, "No such order.")
            Reply.text("<html><body><h1>${o.tariff.s("title")}</h1><p>${o.amount} ${o.tariff.s("currency")}: " +
                (if (o.publicId in store.paidOrders) "paid" else "not paid") + "</p></body></html>", type = "text/html; charset=utf-8")
        }
        get("web/session/{token}") { c ->
            val (accountId, expires) = store.webLinks.remove(c.params["token"]) ?: throw HttpFail(410, "The link was used or never existed.")
            if (!expires.isAfter(store.now())) throw HttpFail(410, "The link has expired.")
            Reply.text("Signed in as ${store.account(accountId).login}; next: ${c.query["next"]}")
        }
        // The public-IP probes (ipify and checkip answer at "/", Cloudflare's trace), once pointed here.
        get("") { c -> Reply.text(c.exchange.remoteAddress.address.hostAddress) }
        get("cdn-cgi/trace") { c -> Reply.text("ip=${c.exchange.remoteAddress.address.hostAddress}\nloc=${store.data.s("probe_region")}\n") }
        get("downloads/{file}") { c ->
            val u = store.data["app_update"]!!.jsonObject
            if (c.params["file"] != u.s("file")) throw HttpFail(404, "No such file.")
            Reply(200, "stand-in build ${u.s("version_name")}".toByteArray(), "application/vnd.android.package-archive")
        }
    }

    companion object {
        fun defaultData(): String = BackendStandIn::class.java.getResourceAsStream("/backend-data.json")!!
            .use { it.readBytes().toString(StandardCharsets.UTF_8) }
    }
}
