// Part of the stand-in for the provider's backend (see BackendStandIn): the state it keeps and the
// rules that move it. Seeded from backend-data.json; every reply is computed from this state.
package stubs.backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class Account(
    val id: Int,
    var login: String,
    var passwordHash: String?,
    var email: String? = null,
    var phone: String? = null,
    var telegramId: Long? = null,
    val isAdmin: Boolean = false,
    val fullName: String? = null,
    var mustChangePassword: Boolean = false,
) {
    var sub: Subscription? = null
    var trialUsed = false
    val readNews = HashSet<Int>()
    val redeemedPromos = HashSet<String>()
    var selectedServer: String? = null
    val profiles = ArrayList<Profile>()
}

class Subscription(val id: String, var planCode: String, val startsAt: Instant, var expiresAt: Instant, val source: String)

class Profile(val id: String, val name: String, val seat: Int, val uuid: String, val token: String, val region: String?)

class Session(
    val id: String,
    val accountId: Int,
    val deviceId: String,
    val platform: String,
    val appVersion: String,
    val createdAt: Instant,
) {
    lateinit var accessToken: String
    lateinit var refreshToken: String
    lateinit var accessExpiresAt: Instant
    lateinit var refreshExpiresAt: Instant
    var revoked = false
}

class Order(
    val publicId: String,
    val accountId: Int,
    val idempotencyKey: String?,
    val tariff: JsonObject,
    val amount: String,
    val promo: String?,
    val method: String,
    val createdAt: Instant,
) {
    var status = "pending"
    var failureReason: String? = null
}

/** A sign-in challenge of any kind (phone call, Telegram, e-mail code); `subject` is what confirmed it. */
class Challenge(val id: String, val kind: String, val expiresAt: Instant, val target: String?) {
    var subject: String? = null
    var consumed = false
    var code: String? = null
    var attempts = 0
    var sentAt: Instant = Instant.EPOCH
    val extra = HashMap<String, String?>()
}

class Guest(val deviceId: String, val token: String, val expiresAt: Instant)

class Store(val data: JsonObject) {
    private val random = SecureRandom()
    var clockOffset: Duration = Duration.ZERO
    fun now(): Instant = Instant.now().plus(clockOffset).truncatedTo(ChronoUnit.SECONDS)

    val accessTtl: Duration = Duration.ofMinutes(15)
    val refreshTtl: Duration = Duration.ofDays(30)

    val accounts = ArrayList<Account>()
    val sessions = ArrayList<Session>()
    val orders = ArrayList<Order>()
    val challenges = HashMap<String, Challenge>()
    val guests = HashMap<String, Guest>()
    val trialDevices = HashSet<String>()
    val paidOrders = HashSet<String>()            // the payment provider's side: what it saw paid
    val confirmedCalls = HashMap<String, Instant>() // the telephony side: calls received, by phone
    val pingReports = HashMap<String, ArrayList<Pair<Int, Boolean>>>()
    val news = ArrayList<JsonObject>()
    val webLinks = HashMap<String, Pair<Int, Instant>>()

    val plans: List<JsonObject> = data["plans"]!!.jsonArray.map { it.jsonObject }
    val tariffs: List<JsonObject> = data["tariffs"]!!.jsonArray.map { it.jsonObject }
    val servers: List<JsonObject> = data["servers"]!!.jsonArray.map { it.jsonObject }
    val promos: List<JsonObject> = data["promo_codes"]!!.jsonArray.map { it.jsonObject }

    init {
        data["news"]!!.jsonArray.forEach { n ->
            val o = n.jsonObject
            news += JsonObject(o + ("created_at" to o["published_at"]!!) + ("is_published" to JsonPrimitive(true)))
        }
        data["accounts"]!!.jsonArray.forEach { element ->
            val a = element.jsonObject
            val account = addAccount(a.s("login")!!, a.s("password"), a.s("email"), a.s("phone"),
                a["is_admin"]?.jsonPrimitive?.boolean ?: false, a.s("full_name"))
            account.mustChangePassword = a["must_change_password"]?.jsonPrimitive?.boolean ?: false
        }
        data["profiles"]!!.jsonArray.forEach { element ->
            val p = element.jsonObject
            val owner = accounts.first { it.login == p.s("owner") }
            owner.profiles += Profile(p.s("id")!!, p.s("profile_name")!!, owner.profiles.size + 1, p.s("uuid")!!, token(), p.s("region"))
        }
        // Seeded subscriptions last, so the data file's profiles fill the plan's seats first.
        data["accounts"]!!.jsonArray.map { it.jsonObject }.forEach { a ->
            a.s("plan")?.let { grant(findLogin(a.s("login")!!)!!, it, a["days"]!!.jsonPrimitive.int.toLong(), "seed") }
        }
    }

    fun token(bytes: Int = 24): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    // ---- accounts and passwords (PBKDF2, per-account salt) ----

    fun hash(password: String): String {
        val salt = ByteArray(16).also(random::nextBytes)
        return "pbkdf2:" + b64(salt) + ":" + b64(pbkdf2(password, salt))
    }

    fun verify(password: String, stored: String?): Boolean {
        val parts = stored?.split(':') ?: return false
        if (parts.size != 3) return false
        val salt = Base64.getDecoder().decode(parts[1])
        return MessageDigest.isEqual(Base64.getDecoder().decode(parts[2]), pbkdf2(password, salt))
    }

    private fun pbkdf2(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    private fun b64(b: ByteArray) = Base64.getEncoder().encodeToString(b)

    fun addAccount(login: String, password: String?, email: String? = null, phone: String? = null,
                   admin: Boolean = false, fullName: String? = null): Account {
        if (accounts.any { it.login.equals(login, true) }) throw HttpFail(409, "The login $login is taken.")
        val account = Account(accounts.size + 1, login, password?.let(::hash), email, phone, isAdmin = admin, fullName = fullName)
        accounts += account
        return account
    }

    fun findLogin(login: String): Account? = login.trim().let { l ->
        accounts.firstOrNull { it.login.equals(l, true) || it.email.equals(l, true) || it.phone == l }
    }

    // ---- sessions and tokens ----

    fun openSession(account: Account, deviceId: String, platform: String, appVersion: String): Session {
        val s = Session(token(9), account.id, deviceId, platform, appVersion, now())
        issue(s)
        sessions += s
        return s
    }

    private fun issue(s: Session) {
        s.accessToken = "at_" + token()
        s.refreshToken = "rt_" + token()
        s.accessExpiresAt = now().plus(accessTtl)
        s.refreshExpiresAt = now().plus(refreshTtl)
    }

    /** The refresh token is spent: the session gets a new pair, and the old refresh token no longer works. */
    fun refresh(refreshToken: String, deviceId: String?): Session {
        val s = sessions.firstOrNull { it.refreshToken == refreshToken && !it.revoked }
            ?: throw HttpFail(401, "The refresh token is not valid.")
        if (!s.refreshExpiresAt.isAfter(now())) throw HttpFail(401, "The refresh token has expired.")
        if (deviceId != null && deviceId != s.deviceId) throw HttpFail(401, "The refresh token belongs to another device.")
        issue(s)
        return s
    }

    fun authorize(header: String?): Pair<Account, Session> {
        val token = header?.trim()?.removePrefix("Bearer ")?.trim()
        if (token.isNullOrEmpty()) throw HttpFail(401, "Sign-in required.")
        val s = sessions.firstOrNull { it.accessToken == token && !it.revoked } ?: throw HttpFail(401, "The access token is not valid.")
        if (!s.accessExpiresAt.isAfter(now())) throw HttpFail(401, "The access token has expired.")
        return account(s.accountId) to s
    }

    fun account(id: Int) = accounts.first { it.id == id }

    /** Devices with a live session, oldest first; the plan's device limit counts these. */
    fun devices(account: Account): List<String> = sessions
        .filter { it.accountId == account.id && !it.revoked && it.refreshExpiresAt.isAfter(now()) }
        .sortedBy { it.createdAt }.map { it.deviceId }.distinct()

    // ---- plans, subscriptions, trials ----

    fun plan(code: String?): JsonObject? = plans.firstOrNull { it.s("code") == code }

    fun active(account: Account): Boolean = account.sub?.expiresAt?.isAfter(now()) == true

    /**
     * Adds days to a running subscription (a purchase also moves it to the bought plan), otherwise
     * starts a new one of the plan.
     */
    fun grant(account: Account, planCode: String, days: Long, source: String) {
        val current = account.sub
        if (current != null && active(account)) {
            current.expiresAt = current.expiresAt.plus(Duration.ofDays(days))
            if (source == "payment") current.planCode = planCode
        } else {
            account.sub = Subscription("sub_" + token(6), planCode, now(), now().plus(Duration.ofDays(days)), source)
        }
        ensureProfiles(account)
    }

    /** The plan gives profile_limit seats; missing seats get a new profile each. */
    fun ensureProfiles(account: Account) {
        val limit = plan(account.sub?.planCode)?.get("profile_limit")?.jsonPrimitive?.int ?: return
        while (account.profiles.size < limit) {
            val seat = account.profiles.size + 1
            account.profiles += Profile("prof-${account.id}-$seat", "Profile $seat", seat, UUID.randomUUID().toString(), token(), null)
        }
    }

    fun trialBlock(account: Account, deviceId: String?): String? = when {
        account.trialUsed || (deviceId != null && deviceId in trialDevices) -> "trial_used"
        active(account) -> "subscription_active"
        else -> null
    }

    fun startTrial(account: Account, deviceId: String?) {
        trialBlock(account, deviceId)?.let { throw HttpFail(409, if (it == "trial_used") "The trial was already used." else "A subscription is already active.") }
        val trial = data["trial"]!!.jsonObject
        grant(account, trial.s("plan")!!, trial["days"]!!.jsonPrimitive.long, "trial")
        account.trialUsed = true
        deviceId?.let { trialDevices += it }
    }

    // ---- promo codes and orders ----

    fun promo(code: String): JsonObject? = promos.firstOrNull { it.s("code").equals(code.trim(), true) }

    fun discount(code: String, tariffCode: String): Int {
        val p = promo(code) ?: throw HttpFail(404, "The promo code $code does not exist.")
        val percent = p["discount_percent"]?.jsonPrimitive?.int ?: throw HttpFail(422, "The promo code $code gives no discount.")
        val only = p["tariffs"]?.jsonArray?.map { it.jsonPrimitive.content }
        if (only != null && tariffCode !in only) throw HttpFail(422, "The promo code $code does not apply to this tariff.")
        return percent
    }

    fun tariff(code: String): JsonObject = tariffs.firstOrNull { it.s("code") == code } ?: throw HttpFail(404, "No tariff $code.")

    fun createOrder(account: Account, key: String?, tariffCode: String, promoCode: String?, method: String): Order {
        if (key != null) orders.firstOrNull { it.accountId == account.id && it.idempotencyKey == key }?.let { return it }
        val t = tariff(tariffCode)
        val percent = promoCode?.takeIf { it.isNotBlank() }?.let { discount(it, tariffCode) } ?: 0
        val amount = t.s("amount")!!.toBigDecimal().multiply((100 - percent).toBigDecimal())
            .divide(100.toBigDecimal()).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()
        val order = Order("ord_" + token(8), account.id, key, t, amount, promoCode, method, now())
        orders += order
        return order
    }

    /** The order moves only here: paid once the payment side saw it paid, expired after an hour unpaid. */
    fun settle(order: Order) {
        if (order.status != "pending") return
        if (order.publicId in paidOrders) {
            order.status = "paid"
            val t = order.tariff
            grant(account(order.accountId), t.s("plan")!!, t["duration_days"]!!.jsonPrimitive.long, "payment")
        } else if (!order.createdAt.plus(Duration.ofHours(1)).isAfter(now())) {
            order.status = "expired"
            order.failureReason = "The order was not paid within an hour."
        }
    }

    // ---- news ----

    fun visibleNews(account: Account?) = news
        .filter { it["is_published"]!!.jsonPrimitive.boolean || account?.isAdmin == true }
        .sortedByDescending { it["id"]!!.jsonPrimitive.int }

    fun unread(account: Account) = visibleNews(account).count { it["id"]!!.jsonPrimitive.int !in account.readNews }

    // ---- servers ----

    fun server(id: String) = servers.firstOrNull { it.s("id") == id }

    fun plain(server: JsonObject) = (server.s("transport") ?: "tcp") == "tcp"

    fun vlessLink(server: JsonObject, uuid: String): String {
        val q = buildList {
            add("security=" + server.s("security"))
            add("type=" + (server.s("transport") ?: "tcp"))
            server.s("path")?.let { add("path=" + it) }
            server.s("public_key")?.let { add("pbk=$it&sid=" + server.s("short_id") + "&sni=" + server.s("domain")) }
        }.joinToString("&")
        return "vless://$uuid@${server.s("domain")}:${server["port"]!!.jsonPrimitive.int}?$q#" + server.s("name")!!.replace(" ", "%20")
    }

    fun iso(t: Instant?): String? = t?.toString()
    fun dateLabel(t: Instant?): String? = t?.atOffset(ZoneOffset.UTC)?.toLocalDate()?.toString()
    fun daysLeft(t: Instant?): Int? = t?.let { maxOf(0L, (Duration.between(now(), it).toHours() + 23) / 24).toInt() }
}

fun JsonObject.s(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

fun JsonObject.list(key: String): JsonArray = this[key] as? JsonArray ?: JsonArray(emptyList())
