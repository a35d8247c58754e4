/*
 * Holds one value and an integer kind, and each method casts that value to the type it needs, so a
 * holder works only with the methods that match how it was built. The main work is twofold. It
 * builds the JSON route and DNS rule lists for a tunnel config from the settings and a resolved
 * routing policy. It also decodes a QR symbol: it finds patterns and module size by run lengths,
 * reads and de-interleaves codewords, fixes each block with Reed-Solomon and parses the segments.
 * Other members adapt the value to callbacks for HTTP calls, fragment results, a settings cache
 * file, view-model keys and reCAPTCHA tasks.
 */
package app.bridge

import android.content.ClipData
import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.widget.TextView
import app.vpn2.AppSettings
import app.vpn2.ResolvedRoutingPolicy
import app.vpn2.RoutingRules
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.NoSuchPaddingException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONObject
import androidx.core.os.HandlerCompat

/**
 * The value field is what every method casts, and kind picks the branch in toString and zza. A
 * holder built for one role, for example a String outbound tag, throws ClassCastException if asked
 * for another, such as decode.
 */
class DataHolder(
    @JvmField val value: Any?,
    @JvmField var kind: Int
) : c4.j, androidx.lifecycle.e0_2<androidx.lifecycle.u_2?>, f.b_2<f.a_2>, s8.e_2, h8.h_2, m.h1_2, m.y0_2,
    retrofit2.CallAdapter<Any?, Any?>, retrofit2.Callback<Any?>, n3.f_2, o7.c_2, Continuation<RecaptchaTasksClient, Task<String>> {

    /**
     * Passes flags 0 to the next constructor.
     */
    constructor(store: androidx.lifecycle.h1_2, factory: androidx.lifecycle.e1_2) : this(store, factory, 0)

    /**
     * The flags argument is ignored; the extras passed on are always k4.a_2.b.
     */
    constructor(store: androidx.lifecycle.h1_2, factory: androidx.lifecycle.e1_2, flags: Int) :
        this(store, factory, k4.a_2.b)

    /**
     * Wraps store, factory and extras in a p5.k_2 with kind 1, the value type that get() casts to.
     */
    constructor(store: androidx.lifecycle.h1_2, factory: androidx.lifecycle.e1_2, extras: b8.e_2) :
        this(p5.k_2(store, factory, extras), 1)

    /**
     * The value depends on kind, and any other kind gets an empty HashSet.
     */
    constructor(kind: Int) : this(
        when (kind) {
            // Kind 4 wraps a second holder whose value is oa.a_2.l; decode reaches correctErrors
            // through exactly this nesting, casting value to DataHolder and that holder's value to
            // oa.a_2.
            4 -> DataHolder(oa.a_2.l, 28)
            // Kind 12 holds an asynchronous Handler bound to the main looper.
            12 -> HandlerCompat.createAsync(Looper.getMainLooper())
            else -> HashSet<Any?>()
        },
        kind
    )

    /**
     * Names the Crashlytics settings cache file inside the directory files.c, and loadSettings
     * reads it.
     */
    constructor(files: b9.d_2) : this(File(files.c as File, "com.crashlytics.settings.json"), 3)

    constructor(view: TextView) : this(e4.g_2(view), 5)

    /**
     * Keeps the application context of the given context, not the context itself.
     */
    constructor(context: Context) : this(context.applicationContext, 2)

    /**
     * Kind 17 holds the outbound tag that buildRouteRules reads back as a String.
     */
    constructor(outboundTag: String) : this(outboundTag, 17)

    /**
     * Kind 23 holds the ContentInfo that c, l, m, q and toString read.
     */
    constructor(info: ContentInfo) : this(info, 23)

    companion object {
        // Volatile, so a holder assigned on one thread is seen by reads on other threads.
        @Volatile
        @JvmField
        var instance: DataHolder? = null

        // Builds a route rule sending the listed app packages to one outbound, with the names
        // sorted so the output does not depend on set iteration order; {"b","a"} gives ["a","b"].
        @JvmStatic
        fun buildPackageRule(outbound: String, packages: Set<String>): JsonObject =
            JsonObject(LinkedHashMap<String, JsonElement>().apply {
                // The LinkedHashMap keeps key insertion order, so the JSON always lists
                // package_name, action, then outbound.
                this["package_name"] = JsonArray(packages.sorted().map { JsonPrimitive(it) })
                this["action"] = JsonPrimitive("route")
                this["outbound"] = JsonPrimitive(outbound)
            })

        // Unlike the set-based builders, the tags keep the list's order, and duplicates are kept.
        @JvmStatic
        fun buildRuleSetRule(outbound: String, tags: List<String>): JsonObject =
            JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["rule_set"] = JsonArray(tags.map { JsonPrimitive(it) })
                this["action"] = JsonPrimitive("route")
                this["outbound"] = JsonPrimitive(outbound)
            })

        // DNS counterpart of buildDomainSuffixRule: matching domains are sent to a named DNS
        // server instead of an outbound.
        @JvmStatic
        fun buildDomainSuffixDnsRule(server: String, domains: Set<String>): JsonObject =
            JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["domain_suffix"] = JsonArray(domains.sorted().map { JsonPrimitive(it) })
                this["action"] = JsonPrimitive("route")
                this["server"] = JsonPrimitive(server)
            })

        // DNS counterpart of buildPackageRule, sending the sorted packages to a named DNS server.
        @JvmStatic
        fun buildPackageDnsRule(server: String, packages: Set<String>): JsonObject =
            JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["package_name"] = JsonArray(packages.sorted().map { JsonPrimitive(it) })
                this["action"] = JsonPrimitive("route")
                this["server"] = JsonPrimitive(server)
            })

        // Route rule matching domain suffixes, sorted, sent to one outbound.
        @JvmStatic
        fun buildDomainSuffixRule(outbound: String, domains: Set<String>): JsonObject =
            JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["domain_suffix"] = JsonArray(domains.sorted().map { JsonPrimitive(it) })
                this["action"] = JsonPrimitive("route")
                this["outbound"] = JsonPrimitive(outbound)
            })

        // Builds the DNS rules in a fixed order that mirrors buildRouteRules. The order is
        // temporary VPN domains, explicit domains, explicit packages, automatic VPN domains and
        // packages, the RU rule sets, automatic direct packages, the local RU set, then LAN hosts.
        // Moving a block changes the produced list.
        @JvmStatic
        fun buildDnsRules(settings: AppSettings, policy: ResolvedRoutingPolicy): ArrayList<JsonObject> {
            val out = ArrayList<JsonObject>()
            // The return value is unused; any exception thrown here stops the build before any
            // rule is made.
            RoutingRules.validateMode(settings.dnsMode)
            val temporaryVpnDomains = policy.temporaryVpnDomains
            // All temporary domains share one rule, which goes to the remote server.
            if (temporaryVpnDomains.isNotEmpty()) out += buildDomainSuffixDnsRule("dns-remote", temporaryVpnDomains)
            // Explicit domains, remote ones ordered before local ones
            val domainServers = policy.vpnDomains.map { Triple(it, "dns-remote", 0) } +
                policy.directDomains.map { Triple(it, "dns-local", 1) }
            // Each explicit domain gets its own rule. sortedBy is stable, so every VPN domain
            // comes before every direct one and each group keeps its set's order. With vpnDomains
            // {a} and directDomains {b} the result is [a→dns-remote, b→dns-local]. A domain in
            // both sets yields two rules, the remote one first.
            out.addAll(domainServers.sortedBy { it.third }.map { buildDomainSuffixDnsRule(it.second, setOf(it.first)) })
            if (policy.vpnPackages.isNotEmpty()) out += buildPackageDnsRule("dns-remote", policy.vpnPackages)
            if (policy.directPackages.isNotEmpty()) out += buildPackageDnsRule("dns-local", policy.directPackages)
            if (policy.automaticVpnDomains.isNotEmpty()) out += buildDomainSuffixDnsRule("dns-remote", policy.automaticVpnDomains)
            if (policy.automaticVpnPackages.isNotEmpty()) out += buildPackageDnsRule("dns-remote", policy.automaticVpnPackages)
            // The RU geosite tags resolve remotely, and this comes before automatic direct
            // packages and the local RU rule below.
            if (policy.useRuRuleSet) {
                out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
                    this["rule_set"] = JsonArray(RoutingRules.RU_GEOSITE_TAGS.map { JsonPrimitive(it) })
                    this["action"] = JsonPrimitive("route")
                    this["server"] = JsonPrimitive("dns-remote")
                })
            }
            if (policy.automaticDirectPackages.isNotEmpty()) out += buildPackageDnsRule("dns-local", policy.automaticDirectPackages)
            // Second RU rule set, which sends markvpn-geosite-ru to the local server after the
            // remote tags above.
            if (policy.useRuRuleSet) {
                out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
                    this["rule_set"] = JsonArray(listOf(JsonPrimitive("markvpn-geosite-ru")))
                    this["action"] = JsonPrimitive("route")
                    this["server"] = JsonPrimitive("dns-local")
                })
            }
            // LAN host suffixes resolve locally and are added last.
            if (settings.advancedFlags.bypassLan) {
                out += buildDomainSuffixDnsRule("dns-local", RoutingRules.LOCAL_HOSTS)
            }
            return out
        }
    }

    /**
     * Needs value to be the String outbound tag, as set by the String constructor (kind 17). It
     * emits the same ordering as buildDnsRules with "direct" in place of dns-local. It adds a DNS
     * hijack rule near the top, a direct CIDR rule before the RU sets, and a private-IP rule at
     * the end.
     */
    fun buildRouteRules(settings: AppSettings, policy: ResolvedRoutingPolicy): ArrayList<JsonObject> {
        val outboundTag = value as String
        val out = ArrayList<JsonObject>()
        val flags = settings.advancedFlags
        // The sniff rule, when enabled, is placed first, ahead of the DNS hijack rule.
        if (flags.sniffEnabled) {
            out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["action"] = JsonPrimitive("sniff")
            })
        }
        // Matches traffic that is either DNS by protocol or sent to port 53, and hijacks it as DNS
        // before any routing rule is reached.
        out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
            this["type"] = JsonPrimitive("logical")
            this["mode"] = JsonPrimitive("or")
            this["rules"] = JsonArray(
                listOf(
                    JsonObject(LinkedHashMap<String, JsonElement>().apply {
                        this["protocol"] = JsonPrimitive("dns")
                    }),
                    JsonObject(LinkedHashMap<String, JsonElement>().apply {
                        this["port"] = JsonPrimitive(53)
                    })
                )
            )
            this["action"] = JsonPrimitive("hijack-dns")
        })
        val temporaryVpnDomains = policy.temporaryVpnDomains
        // All temporary VPN domains share one rule sent to the tunnel outbound.
        if (temporaryVpnDomains.isNotEmpty()) out += buildDomainSuffixRule(outboundTag, temporaryVpnDomains)
        // Explicit domains, tunnelled ones ordered before direct ones
        val domainOutbounds = policy.vpnDomains.map { Triple(it, outboundTag, 0) } +
            policy.directDomains.map { Triple(it, "direct", 1) }
        // Same stable ordering as in buildDnsRules: tunnelled domains first, then direct ones,
        // with one rule per domain.
        out.addAll(domainOutbounds.sortedBy { it.third }.map { buildDomainSuffixRule(it.second, setOf(it.first)) })
        if (policy.vpnPackages.isNotEmpty()) out += buildPackageRule(outboundTag, policy.vpnPackages)
        if (policy.directPackages.isNotEmpty()) out += buildPackageRule("direct", policy.directPackages)
        if (policy.automaticVpnDomains.isNotEmpty()) out += buildDomainSuffixRule(outboundTag, policy.automaticVpnDomains)
        if (policy.automaticVpnPackages.isNotEmpty()) out += buildPackageRule(outboundTag, policy.automaticVpnPackages)
        if (policy.directCidrs.isNotEmpty()) out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
            this["ip_cidr"] = JsonArray(policy.directCidrs.sorted().map { JsonPrimitive(it) })
            this["action"] = JsonPrimitive("route")
            this["outbound"] = JsonPrimitive("direct")
        })
        // The RU geosite and geoip tags go through the tunnel, ahead of the automatic direct
        // packages and the direct RU sets below.
        if (policy.useRuRuleSet) {
            out += buildRuleSetRule(outboundTag, RoutingRules.RU_GEOSITE_TAGS)
            out += buildRuleSetRule(outboundTag, RoutingRules.RU_GEOIP_TAGS)
        }
        if (policy.automaticDirectPackages.isNotEmpty()) out += buildPackageRule("direct", policy.automaticDirectPackages)
        // The markvpn RU geosite and geoip sets go direct, and they come after the tunnelled RU
        // tags.
        if (policy.useRuRuleSet) {
            out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["rule_set"] = JsonArray(listOf(JsonPrimitive("markvpn-geosite-ru")))
                this["action"] = JsonPrimitive("route")
                this["outbound"] = JsonPrimitive("direct")
            })
            out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["rule_set"] = JsonArray(listOf(JsonPrimitive("markvpn-geoip-ru")))
                this["action"] = JsonPrimitive("route")
                this["outbound"] = JsonPrimitive("direct")
            })
        }
        // With LAN bypass on, local host names and private IP ranges go direct, as the last two
        // rules.
        if (flags.bypassLan) {
            out += buildDomainSuffixRule("direct", RoutingRules.LOCAL_HOSTS)
            out += JsonObject(LinkedHashMap<String, JsonElement>().apply {
                this["ip_is_private"] = JsonPrimitive(true)
                this["action"] = JsonPrimitive("route")
                this["outbound"] = JsonPrimitive("direct")
            })
        }
        return out
    }

    /**
     * Estimates one module's size from the black-white-black run through a finder pattern, which
     * spans 7 modules, measured toward the other pattern. If one direction gives NaN, the other is
     * divided by 7. Otherwise both are averaged: forward 21 and backward 28 give (21+28)/14 = 3.5.
     */
    fun moduleSizeOneWay(pattern: eb.c_2, otherPattern: eb.c_2): Float {
        val fromX = pattern.a.toInt()
        val fromY = pattern.b.toInt()
        val toX = otherPattern.a.toInt()
        val toY = otherPattern.b.toInt()
        val forward = runLengthBothWays(fromX, fromY, toX, toY)
        // Measures back from the other pattern's centre toward this one.
        val backward = runLengthBothWays(otherPattern.a.toInt(), toY, pattern.a.toInt(), fromY)
        if (forward.isNaN()) {
            return backward / 7.0f
        }
        if (backward.isNaN()) {
            return forward / 7.0f
        }
        return (forward + backward) / 14.0f
    }

    // Reads the codewords of a QR symbol, corrects each block and parses the data segments.
    fun decode(parser: db.a_2): ma.d_2 {
        // version and readVersion both come from parser.g(): readVersion lays out the function
        // patterns, and version supplies the block structure and the version number.
        val version = parser.g()
        val ecLevel = parser.f().a
        val formatInformation = parser.f()
        val readVersion = parser.g()
        // The mask is chosen by the format information's b field from the table that t.g_2.d(8)
        // returns.
        val dataMask = t.g_2.d(8)[formatInformation.b]
        val bitMatrix = parser.b as ma.b_2
        val dimension = bitMatrix.b
        for (row in 0 until dimension) {
            for (column in 0 until dimension) {
                // For each module where the mask predicate holds for (row, column), the matrix's a
                // is called with column first and row second.
                if (db.d_2.a(dataMask, row, column)) {
                    bitMatrix.a(column, row)
                }
            }
        }

        // Mark the function patterns so that only data modules are read
        val sizeBase = readVersion.a * 4
        // The symbol side is 4·version+17 modules, so version 1 is 21 wide and edge is 13.
        val size = sizeBase + 17
        val totalCodewords = readVersion.d
        val functionPattern = ma.b_2(size, size)
        // Regions are given as left, top, width, height. The three corner regions cover each
        // finder pattern with its separator and format area: top-left is 9×9, top-right is 8 wide,
        // bottom-left is 8 tall.
        functionPattern.i(0, 0, 9, 9)
        val edge = sizeBase + 9
        functionPattern.i(edge, 0, 8, 9)
        functionPattern.i(0, edge, 9, 8)
        val centers = readVersion.b
        val centerCount = centers.size
        // Every pair of alignment centres gets a 5×5 region at centre−2. The pairs (first, first),
        // (first, last) and (last, first) are skipped because they overlap the finder patterns.
        for (x in 0 until centerCount) {
            val top = centers[x] - 2
            for (y in 0 until centerCount) {
                if ((x != 0 || y != 0 && y != centerCount - 1) && (x != centerCount - 1 || y != 0)) {
                    functionPattern.i(centers[y] - 2, top, 5, 5)
                }
            }
        }
        // The timing row and column at index 6 run between the finder areas, from 9 to
        // 9+4·version, which is size−8.
        functionPattern.i(6, 9, 1, sizeBase)
        functionPattern.i(9, 6, sizeBase, 1)
        // Versions 7 and above carry two 6×3 version-information blocks; for version 7 the block
        // starts at 34 of 45.
        if (readVersion.a > 6) {
            val versionBlock = sizeBase + 6
            functionPattern.i(versionBlock, 0, 3, 6)
            functionPattern.i(0, versionBlock, 6, 3)
        }

        // Read column pairs right to left, alternating upwards and downwards
        val codewords = ByteArray(totalCodewords)
        // Columns pair from the right edge; column 6 is the vertical timing column, so a pair that
        // would start there shifts left by one.
        val lastIndex = dimension - 1
        var column = lastIndex
        var readingUp = true
        var codewordCount = 0
        var bitsRead = 0
        var currentByte = 0
        while (column > 0) {
            if (column == 6) {
                column--
            }
            for (count in 0 until dimension) {
                // The row direction flips after each pair, giving the zigzag: upward in the first
                // pair, downward in the next.
                val row = if (readingUp) lastIndex - count else count
                for (offset in 0 until 2) {
                    val x = column - offset
                    // Only modules outside the marked regions add bits, the most significant
                    // first, with the right column of each pair before the left.
                    if (!functionPattern.b(x, row)) {
                        bitsRead++
                        currentByte = currentByte shl 1
                        if (bitMatrix.b(x, row)) {
                            currentByte = currentByte or 1
                        }
                        // Each eighth bit completes a codeword. Leftover bits fewer than 8 are
                        // never stored, so trailing remainder bits are dropped.
                        if (bitsRead == 8) {
                            codewords[codewordCount] = currentByte.toByte()
                            codewordCount++
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = !readingUp
            column -= 2
        }
        // A count that differs from the version's total means the grid was misread, and decoding
        // fails.
        if (codewordCount != totalCodewords) {
            throw ia.d_2.a()
        }
        val versionCodewords = version.d
        val versionNumber = version.a
        // The block table's version must agree on the codeword total with the version used for
        // reading.
        if (totalCodewords != versionCodewords) {
            throw IllegalArgumentException()
        }

        // Split the interleaved codewords into blocks
        val ecBlocks = version.c[t.g_2.c(ecLevel)]
        // The block groups and per-block EC count are chosen for the format's EC level through
        // t.g_2.c.
        val blockGroups = ecBlocks.c as Array<db.h_2>
        val ecCodewordsPerBlock = ecBlocks.b
        var totalBlocks = 0
        for (group in blockGroups) {
            totalBlocks += group.b
        }
        val dataBlocks = arrayOfNulls<db.b_2>(totalBlocks)
        var blockCount = 0
        for (group in blockGroups) {
            var index = 0
            while (index < group.b) {
                val dataCodewords = group.c
                // Each block gets room for its data codewords plus the shared number of EC
                // codewords.
                val blockCodewords = ByteArray(ecCodewordsPerBlock + dataCodewords)
                dataBlocks[blockCount] = db.b_2(dataCodewords, blockCodewords)
                index++
                blockCount++
            }
        }
        // Block 0 always has the shorter length, and any longer blocks, one codeword longer, come
        // last. The scan walks back from the end past the longer blocks, then steps forward one.
        // With lengths [26,26,27,27] it stops at index 1, so longer blocks start at 2; with equal
        // lengths the start is totalBlocks.
        val shorterBlocksTotalCodewords = dataBlocks[0]!!.b.size
        var longerBlocksStartAt = totalBlocks - 1
        while (longerBlocksStartAt >= 0 && dataBlocks[longerBlocksStartAt]!!.b.size != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--
        }
        longerBlocksStartAt++
        val shorterBlocksDataCodewords = shorterBlocksTotalCodewords - ecCodewordsPerBlock
        var rawOffset = 0
        // Codewords are interleaved, so the first data codewords are dealt round-robin, one per
        // block per position.
        for (position in 0 until shorterBlocksDataCodewords) {
            var block = 0
            while (block < blockCount) {
                dataBlocks[block]!!.b[position] = codewords[rawOffset]
                block++
                rawOffset++
            }
        }
        // Only the longer blocks carry one extra data codeword, which sits right after the shared
        // data positions.
        var longerBlock = longerBlocksStartAt
        while (longerBlock < blockCount) {
            dataBlocks[longerBlock]!!.b[shorterBlocksDataCodewords] = codewords[rawOffset]
            longerBlock++
            rawOffset++
        }
        val blockLength = dataBlocks[0]!!.b.size
        var position = shorterBlocksDataCodewords
        while (position < blockLength) {
            var block = 0
            while (block < blockCount) {
                // EC codewords fill the remaining positions of every block. In longer blocks each
                // position is shifted by one past their extra data codeword.
                val targetOffset = if (block < longerBlocksStartAt) position else position + 1
                dataBlocks[block]!!.b[targetOffset] = codewords[rawOffset]
                block++
                rawOffset++
            }
            position++
        }

        // Correct each block and join their data codewords
        var totalBytes = 0
        for (index in 0 until totalBlocks) {
            totalBytes += dataBlocks[index]!!.a
        }
        val resultBytes = ByteArray(totalBytes)
        var errorsCorrected = 0
        var resultOffset = 0
        for (index in 0 until totalBlocks) {
            val dataBlock = dataBlocks[index]!!
            val blockBytes = dataBlock.b
            val dataCodewords = dataBlock.a
            val blockSize = blockBytes.size
            // Bytes are signed in Kotlin, so the mask with 0xff turns each codeword into 0..255
            // for field arithmetic.
            val codewordInts = IntArray(blockSize)
            for (n in 0 until blockSize) {
                codewordInts[n] = blockBytes[n].toInt() and 0xff
            }
            val corrected: Int
            try {
                // The EC codeword count is block size minus data codewords. A correction failure
                // becomes ia.b_2, which callers see instead of oa.b_2.
                corrected = (value as DataHolder).correctErrors(codewordInts, blockBytes.size - dataCodewords)
            } catch (e: oa.b_2) {
                throw ia.b_2.a()
            }
            // Only the corrected data codewords are copied back; the EC codewords are not needed
            // after correction.
            for (n in 0 until dataCodewords) {
                blockBytes[n] = codewordInts[n].toByte()
            }
            errorsCorrected += corrected
            var n = 0
            while (n < dataCodewords) {
                resultBytes[resultOffset] = blockBytes[n]
                n++
                resultOffset++
            }
        }

        // Parse the segments of the bit stream
        val bits = e0.w1_2(resultBytes)
        // The parse state is local: the ECI set by one segment stays in effect for later byte
        // segments, and FNC1 flags stay on once seen.
        val result = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        var symbolSequence = -1
        var parityData = -1
        var fc1InEffect = false
        var hasFnc1First = false
        var hasFnc1Second = false
        var currentCharacterSetEci: ma.c_2? = null
        try {
            do {
                // When bits.j() is below 4 no mode indicator is read and the stream is treated as
                // terminated.
                val mode = if (bits.j() < 4) {
                    db.f_2.TERMINATOR
                } else {
                    // The 4-bit mode indicator codes are fixed, and any other value throws
                    // IllegalArgumentException, which becomes ia.d_2 below.
                    when (bits.k(4)) {
                        0 -> db.f_2.TERMINATOR
                        1 -> db.f_2.NUMERIC
                        2 -> db.f_2.ALPHANUMERIC
                        3 -> db.f_2.STRUCTURED_APPEND
                        4 -> db.f_2.BYTE
                        5 -> db.f_2.FNC1_FIRST_POSITION
                        7 -> db.f_2.ECI
                        8 -> db.f_2.KANJI
                        9 -> db.f_2.FNC1_SECOND_POSITION
                        13 -> db.f_2.HANZI
                        else -> throw IllegalArgumentException()
                    }
                }
                val characterCountBits = mode.a
                // The character-count width depends on the version band: 1–9, 10–26 or 27 and up.
                // Version 12, for example, uses index 1 of mode.a.
                val countBitsIndex = if (versionNumber <= 9) 0 else if (versionNumber <= 26) 1 else 2
                // Dispatch on the mode's ordinal
                when (mode.ordinal) {
                    // Branches are chosen by the declaration order of db.f_2's constants, so
                    // reordering that enum changes which branch each mode takes.
                    0 -> {}
                    3 -> {
                        // This segment carries two 8-bit fields, the symbol sequence and the
                        // parity data, and fails if bits.j() is below 16.
                        if (bits.j() < 16) {
                            throw ia.d_2.a()
                        }
                        symbolSequence = bits.k(8)
                        parityData = bits.k(8)
                    }
                    5 -> {
                        val firstByte = bits.k(8)
                        val eciValue: Int
                        // An ECI designator is 1, 2 or 3 bytes, chosen by its leading bits.
                        // 0xxxxxxx gives 7 bits; 10xxxxxx gives 6 bits followed by 8; 110xxxxx
                        // gives 5 bits followed by 16. For example 0x81 then 0x02 gives (1 shl 8)
                        // or 2 = 258.
                        if ((firstByte and 0x80) == 0) {
                            eciValue = firstByte and 0x7f
                        } else {
                            val shift: Int
                            val lowBits: Int
                            val highBits: Int
                            if ((firstByte and 0xc0) == 128) {
                                shift = 8
                                lowBits = bits.k(8)
                                highBits = firstByte and 0x3f
                            } else {
                                if ((firstByte and 0xe0) != 192) {
                                    throw ia.d_2.a()
                                }
                                shift = 16
                                lowBits = bits.k(16)
                                highBits = firstByte and 0x1f
                            }
                            eciValue = (highBits shl shift) or lowBits
                        }
                        // A designator with no known character set fails decoding.
                        currentCharacterSetEci = ma.c_2.a(eciValue)
                        if (currentCharacterSetEci == null) {
                            throw ia.d_2.a()
                        }
                    }
                    7 -> {
                        fc1InEffect = true
                        hasFnc1First = true
                    }
                    8 -> {
                        fc1InEffect = true
                        hasFnc1Second = true
                    }
                    9 -> {
                        // This branch reads a 4-bit subset and a count; only subset 1 calls
                        // db.c_2.c.
                        val subset = bits.k(4)
                        val count = bits.k(characterCountBits[countBitsIndex])
                        if (subset == 1) {
                            db.c_2.c(bits, result, count)
                        }
                    }
                    else -> {
                        val count = bits.k(characterCountBits[countBitsIndex])
                        when (mode.ordinal) {
                            1 -> db.c_2.e(bits, result, count)
                            // The FNC1 flag goes to alphanumeric decoding, so these segments
                            // decode differently once an FNC1 segment has appeared.
                            2 -> db.c_2.a(bits, result, count, fc1InEffect)
                            4 -> db.c_2.b(bits, result, count, currentCharacterSetEci, byteSegments)
                            6 -> db.c_2.d(bits, result, count)
                            else -> throw ia.d_2.a()
                        }
                    }
                }
            } while (mode != db.f_2.TERMINATOR)
        } catch (e: IllegalArgumentException) {
            throw ia.d_2.a()
        }
        // The modifier is 1 with no ECI, 3 with FNC1 first and 5 with FNC1 second; with an ECI
        // each is one higher, so 2, 4 and 6. FNC1 first wins over second, so ECI plus FNC1 second
        // gives 6.
        val symbologyModifier = if (currentCharacterSetEci != null) {
            if (hasFnc1First) 4 else if (hasFnc1Second) 6 else 2
        } else {
            if (hasFnc1First) 3 else if (hasFnc1Second) 5 else 1
        }
        val text = result.toString()
        val segments = if (byteSegments.isEmpty()) null else byteSegments
        // The format EC level codes 1–4 map to L, M, Q, H; any other code throws.
        val ecLevelName = when (ecLevel) {
            1 -> "L"
            2 -> "M"
            3 -> "Q"
            4 -> "H"
            else -> throw NullPointerException()
        }
        val decoderResult = ma.d_2(resultBytes, text, segments, ecLevelName, symbolSequence, parityData, symbologyModifier)
        // The total of corrected errors over all blocks is set after construction.
        decoderResult.e = errorsCorrected
        return decoderResult
    }

    // Reed-Solomon correction of the received codewords in place; returns the number of errors corrected.
    @Throws(oa.b_2::class)
    fun correctErrors(received: IntArray, twoS: Int): Int {
        // Works on a leading-zero-stripped copy for evaluation but writes fixes into received
        // itself. Error positions are counted from the end, so stripping does not move them.
        var coefficients = received
        // The field comes from this holder's value, which the kind 4 constructor sets to oa.a_2.l.
        val field = value as oa.a_2
        if (received.isEmpty()) {
            throw IllegalArgumentException()
        }
        val length = received.size
        // Leading zero coefficients are dropped, so the polynomial's first entry is its highest
        // nonzero term; an all-zero input becomes [0].
        if (length > 1 && received[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == length) {
                coefficients = intArrayOf(0)
            } else {
                val remaining = length - firstNonZero
                coefficients = IntArray(remaining)
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining)
            }
        }
        // twoS syndromes are computed, one per EC codeword, each the polynomial evaluated at the
        // point found at field.a[field.g + index].
        val syndromeCoefficients = IntArray(twoS)
        var noError = true
        for (index in 0 until twoS) {
            val point = field.a[field.g + index]
            var evaluation: Int
            // Shortcuts: at point 0 only the constant term, the last entry, survives, and at point
            // 1 the value is the XOR of all coefficients. Other points use Horner's rule.
            if (point == 0) {
                evaluation = coefficients[coefficients.size - 1]
            } else if (point == 1) {
                evaluation = 0
                for (coefficient in coefficients) {
                    evaluation = evaluation xor coefficient
                }
            } else {
                evaluation = coefficients[0]
                for (k in 1 until coefficients.size) {
                    evaluation = field.b(point, evaluation) xor coefficients[k]
                }
            }
            // Syndromes are stored in reverse, so the highest-degree coefficient comes first,
            // matching the p5.j coefficient order.
            syndromeCoefficients[twoS - 1 - index] = evaluation
            if (evaluation != 0) {
                noError = false
            }
        }
        // All-zero syndromes mean the codeword is valid; received is not touched and 0 errors are
        // reported.
        if (noError) {
            return 0
        }

        // Euclidean algorithm for the error locator and evaluator polynomials
        var rLast = p5.j(field, syndromeCoefficients)
        val zero = field.c
        if (twoS < 0) {
            throw IllegalArgumentException()
        }
        // Builds x^twoS: coefficient 1 followed by twoS zeros, with the highest degree first.
        val monomialCoefficients = IntArray(twoS + 1)
        monomialCoefficients[0] = 1
        var r = p5.j(field, monomialCoefficients)
        // The higher-degree polynomial must be the dividend, so the two are swapped if needed.
        if (r.l() >= rLast.l()) {
            val swap = r
            r = rLast
            rLast = swap
        }
        var tNow = field.d
        var tLast = zero
        // Stops once the remainder's degree drops below twoS/2. With twoS = 10 the loop runs while
        // the degree is 5 or more.
        while (r.l() * 2 >= twoS) {
            if (r.q()) {
                throw oa.b_2("r_{i-1} was zero")
            }
            // Each quotient term is the ratio of leading coefficients, multiplied by the inverse
            // of r's leading coefficient.
            val dltInverse = field.a(r.i(r.l()))
            var quotient = zero
            while (rLast.l() >= r.l() && !rLast.q()) {
                val degreeDiff = rLast.l() - r.l()
                val scale = field.b(rLast.i(rLast.l()), dltInverse)
                if (degreeDiff < 0) {
                    throw IllegalArgumentException()
                }
                val term: p5.j
                if (scale == 0) {
                    term = zero
                } else {
                    // Trailing zeros after the scale give the monomial scale·x^degreeDiff.
                    val termCoefficients = IntArray(degreeDiff + 1)
                    termCoefficients[0] = scale
                    term = p5.j(field, termCoefficients)
                }
                quotient = quotient.c(term)
                val divisorCoefficients = r.c as IntArray
                val divisorField = r.b as oa.a_2
                if (degreeDiff < 0) {
                    throw IllegalArgumentException()
                }
                val scaledDivisor: p5.j
                if (scale == 0) {
                    scaledDivisor = divisorField.c
                } else {
                    val divisorLength = divisorCoefficients.size
                    // Padding with degreeDiff trailing zeros shifts the scaled divisor up to
                    // rLast's degree, so combining them cancels rLast's leading term.
                    val scaledCoefficients = IntArray(degreeDiff + divisorLength)
                    for (k in 0 until divisorLength) {
                        scaledCoefficients[k] = divisorField.b(divisorCoefficients[k], scale)
                    }
                    scaledDivisor = p5.j(divisorField, scaledCoefficients)
                }
                rLast = rLast.c(scaledDivisor)
            }
            val quotientField = quotient.b as oa.a_2
            // Both polynomials must use the same field instance before they are multiplied.
            if (quotientField != tNow.b as oa.a_2) {
                throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
            }
            val product: p5.j
            if (!quotient.q() && !tNow.q()) {
                val quotientCoefficients = quotient.c as IntArray
                val quotientLength = quotientCoefficients.size
                val tCoefficients = tNow.c as IntArray
                val tLength = tCoefficients.size
                // Schoolbook product: each pair of coefficients is multiplied in the field and
                // XORed into slot k+n. If either factor is zero, the product is the field's zero
                // polynomial.
                val productCoefficients = IntArray(quotientLength + tLength - 1)
                for (k in 0 until quotientLength) {
                    val quotientCoefficient = quotientCoefficients[k]
                    for (n in 0 until tLength) {
                        productCoefficients[k + n] = productCoefficients[k + n] xor
                            quotientField.b(quotientCoefficient, tCoefficients[n])
                    }
                }
                product = p5.j(quotientField, productCoefficients)
            } else {
                product = quotientField.c
            }
            // tNext combines quotient·tNow with tLast; once the loop ends, tNow is the
            // unnormalised error locator.
            val tNext = product.c(tLast)
            // Each step must lower the remainder's degree; if it does not, the loop would never
            // end, so this throws.
            if (rLast.l() >= r.l()) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial? r: $rLast, rLast: $r")
            }
            val swap = rLast
            rLast = r
            r = swap
            tLast = tNow
            tNow = tNext
        }
        val sigmaTildeAtZero = tNow.i(0)
        // A zero constant term cannot be normalised, so decoding fails.
        if (sigmaTildeAtZero == 0) {
            throw oa.b_2("sigmaTilde(0) was zero")
        }
        val inverse = field.a(sigmaTildeAtZero)
        // Scaling by the inverse makes sigma(0) = 1; omega is scaled by the same factor.
        val sigma = tNow.t(inverse)
        val omega = r.t(inverse)

        // Roots of the error locator give the error positions
        val numErrors = sigma.l()
        val errorLocations: IntArray
        // With one error the location is read straight from sigma's coefficient 1, without a
        // search.
        if (numErrors == 1) {
            errorLocations = intArrayOf(sigma.i(1))
        } else {
            errorLocations = IntArray(numErrors)
            var found = 0
            var candidate = 1
            // Tries every nonzero field element as a root and stores the inverse of each root as
            // an error location. The search stops early once enough roots are found.
            while (candidate < field.e && found < numErrors) {
                if (sigma.f(candidate) == 0) {
                    errorLocations[found] = field.a(candidate)
                    found++
                }
                candidate++
            }
            // Fewer roots than the degree means more errors than can be fixed.
            if (found != numErrors) {
                throw oa.b_2("Error locator degree does not match number of roots")
            }
        }
        val locationCount = errorLocations.size
        val errorMagnitudes = IntArray(locationCount)
        for (k in 0 until locationCount) {
            val xiInverse = field.a(errorLocations[k])
            var denominator = 1
            for (n in 0 until locationCount) {
                if (k != n) {
                    val term = field.b(errorLocations[n], xiInverse)
                    // (term and 1) toggling is the same as term xor 1, that is 1 + term in a
                    // characteristic-2 field. The denominator is the product of (1 + X_n·X_k⁻¹)
                    // over the other errors.
                    denominator = field.b(denominator, if ((term and 1) == 0) term or 1 else term and 1.inv())
                }
            }
            // The magnitude is omega at X_k⁻¹ divided by the denominator. When field.g is nonzero
            // it is also multiplied by X_k⁻¹.
            errorMagnitudes[k] = field.b(omega.f(xiInverse), field.a(denominator))
            if (field.g != 0) {
                errorMagnitudes[k] = field.b(errorMagnitudes[k], xiInverse)
            }
        }
        for (k in errorLocations.indices) {
            val lastPosition = received.size - 1
            val location = errorLocations[k]
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // field.b[location] gives the exponent of the location, and the byte index counts back
            // from the end of received.
            val errorPosition = lastPosition - field.b[location]
            if (errorPosition < 0) {
                throw oa.b_2("Bad error location")
            }
            // XOR with the magnitude removes the error in place in the caller's array.
            received[errorPosition] = received[errorPosition] xor errorMagnitudes[k]
        }
        return errorLocations.size
    }

    /**
     * The value must be an l9.d_2 whose four fields configure the l9.e_2 writer. An IOException is
     * caught and ignored, so the result holds whatever was written before it.
     */
    fun encodeToJson(obj: Any?): String {
        val writer = StringWriter()
        try {
            val config = value as l9.d_2
            val context = l9.e_2(writer, config.a, config.b, config.c, config.d)
            context.h(obj)
            context.j()
            context.b.flush()
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    @Throws(ia.f_2::class)
    fun findAlignmentPattern(moduleSize: Float, estimatedX: Int, estimatedY: Int, allowanceFactor: Float): eb.a_2 {
        // The window is estimated ± allowance, clipped to the image. With moduleSize 4, factor 4
        // and estimatedX 100, allowance is 16, left is 84 and width is min(width−1, 116) − 84 =
        // 32.
        val allowance = (allowanceFactor * moduleSize).toInt()
        val left = max(0, estimatedX - allowance)
        val image = value as ma.b_2
        val regionWidth = min(image.a - 1, estimatedX + allowance) - left
        // A window narrower or shorter than 3 modules cannot hold an alignment pattern, so the
        // search fails at once.
        val minimumSize = 3.0f * moduleSize
        if (regionWidth < minimumSize) {
            throw ia.f_2.a()
        }
        val top = max(0, estimatedY - allowance)
        val regionHeight = min(image.b - 1, estimatedY + allowance) - top
        if (regionHeight < minimumSize) {
            throw ia.f_2.a()
        }
        val finder = eb.b_2(image, left, top, regionWidth, regionHeight, moduleSize)
        val startX = finder.c
        val maxX = finder.e + startX
        val height = finder.f
        val middleY = height / 2 + finder.d
        val stateCount = IntArray(3)
        // Scan rows outward from the middle, alternating below and above
        for (step in 0 until height) {
            // Rows are visited from the middle outward: offsets 0, −1, +1, −2, +2 and so on.
            val y = (if ((step and 1) == 0) (step + 1) / 2 else -((step + 1) / 2)) + middleY
            // The three counters hold runs of unset, set and unset modules as given by image.b,
            // with the set run in the middle.
            stateCount[0] = 0
            stateCount[1] = 0
            stateCount[2] = 0
            var x = startX
            // Leading unset modules are skipped, so each row's count starts at the first set
            // module.
            while (x < maxX && !image.b(x, y)) {
                x++
            }
            var currentState = 0
            while (x < maxX) {
                if (image.b(x, y)) {
                    if (currentState == 1) {
                        stateCount[1]++
                    } else if (currentState == 2) {
                        // When a set module ends the third run, the counts are checked. If no
                        // pattern is confirmed, the third run becomes the first, the new set
                        // module starts the middle run, and the scan goes on.
                        if (finder.a(stateCount)) {
                            val confirmed = finder.b(y, x, stateCount)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        stateCount[0] = stateCount[2]
                        stateCount[1] = 1
                        stateCount[2] = 0
                        currentState = 1
                    } else {
                        currentState++
                        stateCount[currentState]++
                    }
                } else {
                    if (currentState == 1) {
                        currentState++
                    }
                    stateCount[currentState]++
                }
                x++
            }
            // The row end may close a candidate whose final run touches maxX, so it is checked
            // once more.
            if (finder.a(stateCount)) {
                val confirmed = finder.b(y, maxX, stateCount)
                if (confirmed != null) {
                    return confirmed
                }
            }
        }
        // If no row confirmed a pattern, the first entry of the finder's b list is returned, and
        // an empty list fails.
        val possibleCenters = finder.b
        if (possibleCenters.isEmpty()) {
            throw ia.f_2.a()
        }
        return possibleCenters[0] as eb.a_2
    }

    fun get(modelClass: kotlin.jvm.internal.d_2): androidx.lifecycle.c1_2 {
        // The value must be the p5.k_2 from the store and factory constructors.
        val provider = value as p5.k_2
        val kotlinNames = kotlin.jvm.internal.d_2.c
        val jClass = modelClass.a
        var name: String? = null
        if (!jClass.isAnonymousClass && !jClass.isLocalClass) {
            // Arrays of primitives use the mapped component name plus "Array", and any other array
            // uses "kotlin.Array". A non-array class uses its mapped name, or its canonical name
            // if unmapped.
            if (jClass.isArray) {
                val componentType = jClass.componentType
                if (componentType.isPrimitive) {
                    val componentName = kotlinNames[componentType.name] as String?
                    if (componentName != null) {
                        name = componentName + "Array"
                    }
                }
                if (name == null) {
                    name = "kotlin.Array"
                }
            } else {
                name = kotlinNames[jClass.name] as String?
                if (name == null) {
                    name = jClass.canonicalName
                }
            }
        }
        // Anonymous and local classes leave the name null, and they are rejected.
        if (name == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // The key is a fixed prefix plus the name, so the same class always gives the same key.
        return provider.t("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass)
    }

    fun loadSettings(): JSONObject? {
        // Level 3 is Log.DEBUG and level 2, below, is Log.VERBOSE.
        val loggable = Log.isLoggable("FirebaseCrashlytics", 3)
        var inputStream: FileInputStream? = null
        if (loggable) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        try {
            val settingsFile = value as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            inputStream = FileInputStream(settingsFile)
            // Reads the whole file through v8.g_2.k and parses it. A missing file, or any failure
            // to read or parse, returns null instead of throwing.
            return JSONObject(v8.g_2.k(inputStream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs after every return path, including the missing-file path where inputStream is
            // still null.
            v8.g_2.b(inputStream, "Error while closing settings cache file.")
        }
    }

    fun failTask(reason: Exception) {
        val task = value as q8.g_2
        // Only when o returns true is a3.h_2.d run for the task.
        val failure = a3.c_2(reason)
        if (a3.h_2.f.o(task, null, failure)) {
            a3.h_2.d(task)
        }
    }

    // Length of a black-white-black run along the line, using Bresenham's algorithm
    fun runLength(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        // A steep line swaps the axes so the major axis always advances one pixel per step and
        // Bresenham's error term handles the minor axis.
        val steep = abs(toY - fromY) > abs(toX - fromX)
        val startMajor: Int
        val endMajor: Int
        val startMinor: Int
        val endMinor: Int
        if (steep) {
            startMajor = fromY
            endMajor = toY
            startMinor = fromX
            endMinor = toX
        } else {
            startMajor = fromX
            startMinor = fromY
            endMajor = toX
            endMinor = toY
        }
        val dx = abs(endMajor - startMajor)
        val dy = abs(endMinor - startMinor)
        // The error term starts at −dx/2, so the minor coordinate steps near the midpoint of each
        // run.
        var error = -dx / 2
        var minorStep = -1
        val majorStep = if (startMajor < endMajor) 1 else -1
        if (startMinor < endMinor) {
            minorStep = 1
        }
        // The loop runs up to and including the end point, so it stops one step past endMajor.
        val majorLimit = endMajor + majorStep
        var minor = startMinor
        var state = 0
        var major = startMajor
        while (major != majorLimit) {
            val realX = if (steep) minor else major
            val realY = if (steep) major else minor
            // The state advances at each change of image.b, first to false, then to true, then to
            // false. The third change ends the run and returns y8.t1_2.n for the current point and
            // the start.
            if ((state == 1) == (value as ma.b_2).b(realX, realY)) {
                if (state == 2) {
                    return y8.t1_2.n(major, minor, startMajor, startMinor)
                }
                state++
            }
            error += dy
            if (error > 0) {
                // Stops early if the minor axis would pass its end.
                if (minor == endMinor) {
                    break
                }
                minor += minorStep
                error -= dx
            }
            major += majorStep
        }
        // Two changes seen before reaching the end count the end point as the run's end. Fewer
        // give NaN, which moduleSizeOneWay then skips.
        if (state == 2) {
            return y8.t1_2.n(majorLimit, endMinor, startMajor, startMinor)
        }
        return Float.NaN
    }

    /**
     * Adds the run toward the target to a run in the mirrored direction, and subtracts 1 because
     * the start module is counted in both.
     */
    fun runLengthBothWays(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        val image = value as ma.b_2
        val result = runLength(fromX, fromY, toX, toY)
        // The mirrored end is 2·fromX − toX. If it falls off the image it is clipped, and scaleX
        // shrinks the Y offset to keep the same direction. With fromX 10 and toX 30, it gives −10,
        // so scaleX = 10/20 = 0.5 and the X end is 0.
        var otherToX = fromX - (toX - fromX)
        var otherToY = 0
        val scaleX: Float
        if (otherToX < 0) {
            scaleX = fromX.toFloat() / (fromX - otherToX)
            otherToX = 0
        } else {
            val width = image.a
            if (otherToX >= width) {
                scaleX = (width - 1 - fromX).toFloat() / (otherToX - fromX)
                otherToX = width - 1
            } else {
                scaleX = 1.0f
            }
        }
        val fromYFloat = fromY.toFloat()
        // With fromY 50, toY 70 and scaleX 0.5, projectedY = 50 − 20·0.5 = 40, which is inside the
        // image, so scaleY is 1. A projectedY below 0 instead sets scaleY and leaves the Y end at
        // 0.
        val projectedY = (fromYFloat - (toY - fromY) * scaleX).toInt()
        val scaleY: Float
        if (projectedY < 0) {
            scaleY = fromYFloat / (fromY - projectedY)
        } else {
            val height = image.b
            if (projectedY >= height) {
                scaleY = (height - 1 - fromY).toFloat() / (projectedY - fromY)
                otherToY = height - 1
            } else {
                otherToY = projectedY
                scaleY = 1.0f
            }
        }
        // scaleY pulls the X end back toward fromX by the same ratio as the Y clip.
        return runLength(fromX, fromY, ((otherToX - fromX) * scaleY + fromX).toInt(), otherToY) + result - 1.0f
    }

    /**
     * This and the other File getters read fields of a g9.d_2 value.
     */
    override fun a(): File = (value as g9.d_2).d

    override fun b(): File = (value as g9.d_2).f

    /**
     * c, l, m and q read the ContentInfo held by the kind 23 constructor.
     */
    override fun c(): ClipData = (value as ContentInfo).clip

    /**
     * Returns the md.h_2 future at once; call.o is handed an androidx.lifecycle.j0 built from that
     * future with the code 17.
     */
    override fun d(call: retrofit2.Call<Any?>): Any {
        val future = md.h_2(call)
        call.o(androidx.lifecycle.j0(future, 17))
        return future
    }

    override fun e(result: f.a_2) {
        val fragmentManager = value as g4.z_2
        // Pending requests are taken oldest first, so results must arrive in the order the
        // activities were started.
        val request = fragmentManager.C.pollFirst() as g4.w_2?
        if (request == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = request.a
        val requestCode = request.b
        // The request's who field finds the fragment. If either the request or the fragment is
        // missing, a warning is logged and the result is dropped.
        val fragment = fragmentManager.c.f(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.u(requestCode, result.a, result.b)
    }

    /**
     * Runs initialisation on a pool of at most one thread with no core threads;
     * allowCoreThreadTimeOut lets that thread end after 15 seconds idle.
     */
    override fun f(callback: p5.e_2) {
        val threadFactory = c4.a_2("EmojiCompatInitializer")
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory)
        executor.allowCoreThreadTimeOut(true)
        // The task gets this holder, the callback and the executor.
        executor.execute(c4.m_2(this, callback, executor, 0))
    }

    /**
     * Does nothing; p and s are empty in the same way.
     */
    override fun g(state: Int) {}

    override fun h(): File = (value as g9.d_2).e

    /**
     * Returns null when the g9.d_2 has no a; n reads the same a without this check.
     */
    override fun i(): y8.p1_2? {
        val holder = (value as g9.d_2).a
        if (holder != null) {
            return holder.c as y8.p1_2?
        }
        return null
    }

    /**
     * The value must itself be the Type.
     */
    override fun j(): Type = value as Type

    /**
     * Looks up the algorithm through the g6.b_2 value's f with a null second argument; lookup
     * failures surface as the declared exceptions.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun k(algorithm: String): Any? = (value as g6.b_2).f(algorithm, null)

    override fun l(): Int = (value as ContentInfo).flags

    override fun m(): ContentInfo = value as ContentInfo

    override fun n(): File = (value as g9.d_2).a.b as File

    override fun o(): File = (value as g9.d_2).c

    override fun p(index: Int) {}

    override fun q(): Int = (value as ContentInfo).source

    /**
     * Failure callback: the value must be the md.h_2 future, which is completed with the error.
     */
    override fun r(call: retrofit2.Call<Any?>, error: Throwable) {
        (value as md.h_2<Any?>).completeExceptionally(error)
    }

    override fun s(index: Int, fraction: Float) {}

    override fun t(): File = (value as g9.d_2).b

    /**
     * On success, runs the action held as value on the client from the task.
     */
    override fun then(task: Task<RecaptchaTasksClient>): Task<String> {
        if (task.isSuccessful) {
            return (task.result as RecaptchaTasksClient).executeTask(value as RecaptchaAction)
        }
        val exception = task.exception
        // The task's exception goes to d0_2.g before it is used.
        com.google.android.gms.common.internal.d0_2.g(exception)
        // An o8.o_2 failure is logged at INFO and turned into a successful task with an empty
        // string, so callers go on without a token. Any other failure is passed on as a failed
        // task.
        if (exception is o8.o_2) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.message)
            }
            return Tasks.forResult("")
        }
        return Tasks.forException(exception!!)
    }

    /**
     * Only kind 23 formats as ContentInfoCompat; other kinds use Object.toString.
     */
    override fun toString(): String = when (kind) {
        23 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
        else -> super.toString()
    }

    override fun u(call: retrofit2.Call<Any?>, response: retrofit2.Response<Any?>) {
        val future: CompletableFuture<Any?> = value as md.h_2<Any?>
        // A successful response completes the future with its body; otherwise the future fails
        // with a retrofit2.HttpException built from the response.
        if (response.a.d()) {
            future.complete(response.b)
            return
        }
        future.completeExceptionally(retrofit2.HttpException(response))
    }

    /**
     * Throws when a non-null owner arrives while the fragment's e0 flag is set; a null owner is
     * always accepted.
     */
    override fun v(owner: androidx.lifecycle.u_2?) {
        val fragment = value as g4.j
        if (owner != null && fragment.e0) {
            throw IllegalStateException(
                "Fragment " + fragment +
                    " did not return a View from onCreateView() or this was called before onCreateView()."
            )
        }
    }

    /**
     * For kind 24, value is a holder wrapping an n7.d_2, and an n7.b_2 is built from its a. Any
     * other kind returns the a of its own n7.d_2.
     */
    override fun zza(): Any? = when (kind) {
        24 -> {
            val context = ((value as DataHolder).value as n7.d_2).a
            n7.b_2(context)
        }
        else -> (value as n7.d_2).a
    }
}
