/*
 * Defines an abstract decoder base plus a companion of unrelated helpers. In the decoder, each
 * element read that takes a descriptor and an index ignores both and forwards to the matching
 * plain read. Reads a subclass does not supply throw SerializationException, and subclasses must
 * implement the Long, Int, Byte and Short reads. Opening a structure returns the same instance, so
 * one object handles the structure and its elements, and there is no per-structure state to close.
 * The companion renders a connection status card from the stage, builds a density value, looks up
 * cursor columns, caches a per-database reference, classifies vless/trojan import URLs by
 * transport, scales a color value and wraps exception throws.
 */
package tc

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.compose.foundation.layout.d_2
import d0.e_2
import home.HomeUiState
import m0.m5_2
import m0.r1_2
import m0.u5_2
import m0.v0_2
import m0.y5_2
import m0.z1_2
import site.elrivan.marktunnel.R
import serialization.x0_2
import app.vpn2.ServerNode
import y.g_2
import y.r_2
import androidx.compose.runtime.Composer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * Only c, u, w and x are abstract, so Long, Int, Byte and Short elements are the only values that
 * decode by default.
 */
abstract class a_2 : c_2, b_2 {
    override fun A(descriptor: SerialDescriptor, index: Int): Long = c()

    override fun B(): Double = throwUntypedAccess()

    override fun C(descriptor: x0_2, index: Int): Float = z()

    /**
     * The Nothing return type lets every unsupported read use this as its body whatever type it
     * declares. It is open, so a subclass can swap the error, and the message names the runtime
     * class.
     */
    open fun throwUntypedAccess(): Nothing = throw SerializationException(
        "${this::class} can't retrieve untyped values",
    )

    override fun a(descriptor: SerialDescriptor): c_2 = this

    /**
     * previousValue is ignored. The element is always decoded fresh through q.
     */
    override fun <T> b(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<T>,
        previousValue: T?,
    ): T = q(deserializer)

    override fun d(descriptor: SerialDescriptor, index: Int): Double = B()

    /**
     * With i() fixed at true in this class, the nullable element is always decoded. The null
     * branch needs a subclass that makes i() false and a deserializer whose b().g() check also
     * fails.
     */
    override fun <T : Any> e(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<T?>,
        previousValue: T?,
    ): T? = if (deserializer.b().g() || i()) {
        q(deserializer)
    } else {
        null
    }

    override fun f(descriptor: x0_2, index: Int): Byte = w()

    override fun g(): Boolean = throwUntypedAccess()

    override fun h(descriptor: SerialDescriptor, index: Int): Int = u()

    override fun i(): Boolean = true

    override fun k(descriptor: x0_2, index: Int): Short = x()

    /**
     * By default a returns this, so an inline element reads from the same decoder.
     */
    override fun l(descriptor: x0_2, index: Int): c_2 = a(descriptor.i(index))

    override fun m(): Char = throwUntypedAccess()

    override fun n(descriptor: x0_2, index: Int): Char = m()

    /**
     * Decoding an enum is unsupported unless a subclass overrides this.
     */
    override fun o(enumDescriptor: SerialDescriptor): Int = throwUntypedAccess()

    override fun p(descriptor: SerialDescriptor, index: Int): Boolean = g()

    /**
     * The serializer receives this decoder and calls back into its read methods, so control passes
     * serializer to decoder to subclass.
     */
    override fun <T> q(deserializer: KSerializer<T>): T = deserializer.c(this)

    override fun r(descriptor: SerialDescriptor, index: Int): String = y()

    /**
     * Nothing to release, because a and t hand out this instance rather than opening new state.
     */
    override fun s(descriptor: SerialDescriptor) {}

    override fun t(descriptor: SerialDescriptor): b_2 = this

    override fun y(): String = throwUntypedAccess()

    override fun z(): Float = throwUntypedAccess()

    abstract override fun c(): Long

    abstract override fun u(): Int

    abstract override fun w(): Byte

    abstract override fun x(): Short

    companion object {
        /**
         * Each argument owns a three-bit slot in changed and dirty, starting at bit 1. Where the
         * caller's bits for a slot are zero, the composer compares the value and sets the higher
         * bit for changed or the lower bit for same. For example, target uses 32 for changed or 16
         * for same. targetDetail is compared on every call, whatever the caller passed.
         */
        @JvmStatic
        fun renderStatusCard(
            state: HomeUiState,
            target: String,
            targetDetail: String,
            canConnect: Boolean,
            onTarget: Function0<Any?>,
            onConnect: Function0<Any?>,
            onDisconnect: Function0<Any?>,
            composer: Composer,
            changed: Int,
        ) {
            val stage = state.stage
            composer.startRestartGroup(-691981604)
            // Mark which arguments changed since the last composition.
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.f(state) else composer.changedInstance(state)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(target)) 32 else 16)
            }
            dirty = dirty or (if (composer.f(targetDetail)) 256 else 128)
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(canConnect)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onTarget)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onConnect)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onDisconnect)) 1048576 else 524288)
            }
            // 0x92493 keeps bit 0 and the low "same" bit of each three-bit group; 599186 is the
            // same mask without bit 0. The body is skipped only when bit 0 is clear, every
            // argument set its "same" bit (2, 16, 128, 1024, 8192, 65536, 524288), and
            // composer.skipping allows skipping.
            if ((dirty and 0x92493) == 599186 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // active needs a connected stage and verified traffic. connecting is true from the
                // state flag or from either of two stage checks.
                val connected = s1.c_2.E(stage)
                val active = connected && state.isTrafficVerified
                val disconnecting = s1.c_2.H(stage)
                val connecting = state.isConnecting || s1.c_2.F(stage) || s1.c_2.J(stage)
                val sessionActive = connected || connecting
                // The order of the branches sets priority, so disconnecting outranks everything
                // else. For example, a connected stage with unverified traffic makes active false
                // and connected true, which selects v3_stage_verifying_short.
                val title = c7.a_2.Z(
                    when {
                        disconnecting -> R.string.v5_disconnecting
                        active -> R.string.v5_protected
                        connected -> R.string.v3_stage_verifying_short
                        connecting -> R.string.v3_status_connecting
                        s1.c_2.I(stage) -> R.string.v3_status_needs_attention
                        else -> R.string.v3_stage_ready_short
                    },
                    composer,
                )
                val fillWidth = d_2.a
                composer.startReplaceGroup(-2146221691)
                val titleChanged = composer.f(title)
                var titleSemantics = composer.rememberedValue()
                val empty = Composer.Empty
                // Composer.Empty marks first composition. The block is rebuilt only then or when
                // the title text changes, so the column modifier keeps the same lambda across
                // recompositions.
                if (titleChanged || titleSemantics === empty) {
                    titleSemantics = me.i_2(title, 14)
                    composer.updateRememberedValue(titleSemantics)
                }
                composer.p(false)
                val columnModifier = h2.l_2.a(fillWidth, false, titleSemantics as Function1<Any?, Any?>)
                val defaultArrangement = Arrangement.Top
                val centered = Alignment.Start
                val columnPolicy = r_2.a(g_2(24f), centered, composer, 6)
                val columnKey = composer.P
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = c1.a_2.c(columnModifier, composer)
                val constructor = a2.j.b
                // A layout node is reused when recomposing and created with constructor only while
                // inserting. Then the measure policy, locals, composite key and modifier are
                // applied in that order.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.l(constructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = a2.j.f
                q0.d_2.Q(columnPolicy, composer, setMeasurePolicy)
                val setLocals = a2.j.e
                q0.d_2.Q(columnLocals, composer, setLocals)
                val setCompositeKey = a2.j.g
                // The composite key is written only on insert or when the remembered key differs,
                // which avoids rewriting it on every pass.
                if (composer.inserting || composer.rememberedValue() != columnKey) {
                    m4.c_2.s(columnKey, composer, columnKey, setCompositeKey)
                }
                val setModifier = a2.j.d
                q0.d_2.Q(columnMaterialized, composer, setModifier)

                // Header: optional icon, title and body text.
                val headerPolicy = r_2.a(g_2(10f), centered, composer, 6)
                val headerKey = composer.P
                val headerLocals = composer.currentCompositionLocalMap
                val emptyModifier = Modifier
                val headerMaterialized = c1.a_2.c(emptyModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.l(constructor)
                } else {
                    composer.useNode()
                }
                q0.d_2.Q(headerPolicy, composer, setMeasurePolicy)
                q0.d_2.Q(headerLocals, composer, setLocals)
                if (composer.inserting || composer.rememberedValue() != headerKey) {
                    m4.c_2.s(headerKey, composer, headerKey, setCompositeKey)
                }
                q0.d_2.Q(headerMaterialized, composer, setModifier)
                composer.startReplaceGroup(-1802452880)
                // The icon appears only in the active state.
                if (active) {
                    val icon = wb.a_2.t()
                    val tint = (composer.k(v0_2.a) as ColorScheme).j
                    r1_2.a(icon, null, d_2.i(emptyModifier, 32f), tint, composer, 432, 0)
                }
                // This block has no key, so it is created once on first composition and reused
                // afterwards.
                var titleSemanticsBlock = m4.c_2.e(-1802446610, composer, false)
                if (titleSemanticsBlock === empty) {
                    titleSemanticsBlock = te.h_2(9)
                    composer.updateRememberedValue(titleSemanticsBlock)
                }
                composer.p(false)
                val titleModifier = h2.l_2.a(emptyModifier, false, titleSemanticsBlock as Function1<Any?, Any?>)
                val typographyLocal = y5_2.a
                val titleStyle = (composer.k(typographyLocal) as Typography).headlineLarge
                val titleWeight = FontWeight.Medium
                val colorsLocal = v0_2.a
                u5_2.b(
                    title, titleModifier, (composer.k(colorsLocal) as ColorScheme).o, 0L, titleWeight, null, 0L, null, 0L,
                    0, false, 0, 0, titleStyle, composer, 196608, 0, 65496,
                )
                val body = c7.a_2.Z(
                    when {
                        disconnecting -> R.string.v5_disconnecting_body
                        active -> R.string.v5_protected_body
                        connected -> R.string.v3_verifying_traffic_body
                        connecting -> R.string.v5_connecting_body
                        s1.c_2.I(stage) -> R.string.v5_error_body
                        else -> R.string.v5_ready_body
                    },
                    composer,
                )
                val bodyStyle = (composer.k(typographyLocal) as Typography).bodyLarge
                u5_2.b(
                    body, null, (composer.k(colorsLocal) as ColorScheme).s, 0L, null, null, 0L, null, 0L,
                    0, false, 0, 0, bodyStyle, composer, 0, 0, 65530,
                )
                // Closes the header node opened above.
                composer.p(true)

                // Target picker card.
                val targetEnabled = !connecting && !disconnecting
                val targetModifier = d_2.e(fillWidth, 80f, 0.0f, 2)
                // 20 is shared by the target card shape and the first and third values of PaddingValues,
                // and 16 by the button shape and the other two.
                val outerSpacing = 20f
                // (dirty shr 12) and 0xe moves onTarget's slot (bits 13 to 15) down to bits 1 to
                // 3, forwarding its changed information to the card as its first argument.
                m5_2.b(
                    onTarget, targetModifier, targetEnabled, e_2.a(outerSpacing),
                    (composer.k(colorsLocal) as ColorScheme).p, 0L, 0.0f,
                    u.n_2.a(1f, (composer.k(colorsLocal) as ColorScheme).B), null,
                    y0.f_2.b(-2076802949, gf.m_2(target, targetDetail), composer), composer,
                    ((dirty shr 12) and 0xe) or 0x30, 736,
                )

                // Connect / disconnect button.
                val buttonAction = if (sessionActive) onDisconnect else onConnect
                // The button is never enabled while disconnecting, and when idle it is enabled
                // only if canConnect. For example, connecting with canConnect false still leaves
                // it enabled, so the attempt can be cancelled.
                val buttonEnabled = !disconnecting && (sessionActive || canConnect)
                val innerSpacing = 16f
                val buttonShape = e_2.a(innerSpacing)
                z1_2.b(
                    buttonAction, d_2.e(fillWidth, 56f, 0.0f, 2), buttonEnabled, buttonShape, null, null, null,
                    w0_2(outerSpacing, innerSpacing, outerSpacing, innerSpacing),
                    y0.f_2.b(-500091978, home.a_2(connecting, connected, active, disconnecting, canConnect), composer),
                    composer, 817889328, 368,
                )
                // Closes the outer column node.
                composer.p(true)
            }
            // Recompose with the same arguments when this scope is invalidated.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda captures the original changed value, not dirty, so a restart
                // repeats the same comparisons.
                scope.d = me.c_2(state, target, targetDetail, canConnect, onTarget, onConnect, onDisconnect, changed)
            }
        }

        @JvmStatic
        fun createDensity(context: Context): v2.d_2 {
            val fontScale = context.resources.configuration.fontScale
            return v2.d_2(
                context.resources.displayMetrics.density,
                fontScale,
                w2.b_2.a(fontScale)
                    ?: v2.l_2(fontScale),
            )
        }

        @JvmStatic
        fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
            var index = c.getColumnIndex(name)
            if (index >= 0) return index
            index = c.getColumnIndex("`$name`")
            if (index >= 0) return index
            val availableColumns = try {
                c.columnNames.joinToString()
            } catch (e: Exception) {
                // Failing to list the columns must not hide the real error, so it is logged and
                // "unknown" goes into the message.
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException(
                "column '$name' does not exist. Available columns: $availableColumns",
            )
        }

        @JvmStatic
        fun acquireReference(refHolder: z4.c_2, database: SQLiteDatabase): z4.b_2 {
            val current = refHolder.a
            if (current != null && current.a == database) return current
            return z4.b_2(database).also { refHolder.a = it }
        }

        @JvmStatic
        fun isComplexTransport(
            protocol: String?,
            importUrl: String?,
            runtimeSupported: Boolean
        ): Boolean {
            val protocolName = protocol ?: return true
            if (!runtimeSupported || protocolName.isBlank()) return true
            val url = importUrl?.trim().orEmpty()
            if (url.isBlank()) return false
            val uri = runCatching { java.net.URI(url) }.getOrNull() ?: return false
            val scheme = uri.scheme?.lowercase().orEmpty()
            if (scheme != "vless" && scheme != "trojan") return false
            // The key is the text before the first equals sign and the value the text after it, or
            // an empty string if there is none. Blank items and blank keys are dropped. Keys are
            // decoded then lowercased, while values keep their case, and toMap keeps the last of
            // any duplicate keys.
            val query = uri.rawQuery
                ?.takeIf(String::isNotBlank)
                ?.split("&")
                ?.mapNotNull { item ->
                    if (item.isBlank()) {
                        null
                    } else {
                        val key = item.substringBefore("=").trim()
                            .takeIf(String::isNotBlank)
                            ?: return@mapNotNull null
                        val value = item.substringAfter("=", "").trim()
                        // Undecodable parts are used as they are.
                        runCatching {
                            java.net.URLDecoder.decode(
                                key,
                                java.nio.charset.StandardCharsets.UTF_8.name(),
                            )
                        }.getOrDefault(key)
                            .lowercase() to runCatching {
                                java.net.URLDecoder.decode(
                                    value,
                                    java.nio.charset.StandardCharsets.UTF_8.name(),
                                )
                            }.getOrDefault(value)
                    }
                }
                ?.toMap()
                ?: emptyMap()
            // type wins over transport, and tcp is assumed when both are missing. The value is
            // lowercased, so TCP also matches.
            val transport = query["type"]?.lowercase()
                ?: query["transport"]?.lowercase()
                ?: "tcp"
            if (transport != "tcp") return false
            // Keys were lowercased while parsing, so headerType and header_type in the URL both
            // match here. The none check ignores case.
            val header = query["headertype"] ?: query["header_type"]
            return !header.isNullOrBlank() && !header.equals("none", true) ||
                query["path"].isNullOrBlank().not() ||
                query["host"].isNullOrBlank().not() ||
                query["authority"].isNullOrBlank().not()
        }

        @JvmStatic
        val ServerNode.isPlainTransport: Boolean
            get() = !isComplexTransport(
                protocol = protocol,
                importUrl = importUrl,
                runtimeSupported = runtimeSupported,
            )

        @JvmStatic
        fun scaleAlpha(f: Float, color: Long): Long {
            return when {
                f.isNaN() -> color
                f >= 1.0f -> color
                else -> j1.v_2.b((j1.v_2.d(color) * f), color)
            }
        }

        @JvmStatic
        fun throwIllegalArgument(msg: String): Nothing {
            throw IllegalArgumentException(msg)
        }

        @JvmStatic
        fun throwIllegalState(msg: String): Nothing {
            throw IllegalStateException(msg)
        }

        @JvmStatic
        fun throwStateError(msg: String): Nothing {
            throw IllegalStateException(msg)
        }
    }
}
