/*
 * Builds settings screens in Compose and records delivery metrics for incoming push messages.
 * accountSection and updatesSection read user state from the view model and pass a content lambda
 * to settingsSection, shifting their own change bits so it can skip arguments that have not
 * changed. At endRestartGroup, each composable registers a restart lambda that holds its original
 * arguments. logMessageDelivered logs an "_nr" event through logScionEvent when isFcmMessage
 * holds. Then, if isBigQueryExportEnabled allows it, it builds one delivery event and hands it to
 * a logger. The other helpers pack float bits, map offsets into a range and remember state.
 */
package app.screens

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.ExecutionException
import m0.u5_2
import m0.y5_2
import site.elrivan.marktunnel.R
import androidx.compose.runtime.Composer
import kotlinx.serialization.json.JsonNull
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

object SettingsScreens {
    /**
     * Emits a column with one selectable row per entry of vd.i1_2.e. Each row has a title, a
     * description and, for EMBEDDED_PRIMARY only, a recommended badge. Clicking a row runs a
     * remembered action built from booleanSetter and that option.
     */
    fun engineSelector(booleanSetter: Function1<Any?, Any?>, composer: Composer, changed: Int) {
        val policy = vd.i1_2.EMBEDDED_PRIMARY
        composer.startRestartGroup(-1183906459)
        // The body runs unless the changed bits masked with 0x13 equal 18 while the composer is
        // skipping; in that case the earlier output is kept.
        if ((changed and 0x13) != 18 || !composer.skipping) {
            val theme = g5.x_2.d0(composer)
            val spacing = theme.c.a.d
            val columnPolicy = y.r_2.a(y.g_2(spacing), Alignment.Start, composer, 0)
            val keyHash = composer.P
            val locals = composer.currentCompositionLocalMap
            val modifier = c1.a_2.c(Modifier, composer)
            a2.k_2.g.getClass()
            val factory = a2.j.b
            // A new node is created with the factory only while inserting; otherwise the existing
            // one is reused. The calls below then apply policy, locals, key hash and modifier, in
            // that order.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(factory)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(columnPolicy, composer, a2.j.f)
            q0.d_2.Q(locals, composer, a2.j.e)
            val setKeyHash = a2.j.g
            // The key hash is applied only on insertion or when it differs from the remembered
            // value, so recomposition does not repeat the update.
            if (composer.inserting || !kotlin.jvm.internal.k_2.a(composer.rememberedValue(), keyHash)) {
                m4.c_2.s(keyHash, composer, keyHash, setKeyHash)
            }
            q0.d_2.Q(modifier, composer, a2.j.d)
            composer.startReplaceGroup(2145702713)
            val entries = vd.i1_2.e
            entries.getClass()
            val iterator = hb.s_2(entries, 4)
            while (true) {
                val hasNext = iterator.hasNext()
                var selected = true
                if (!hasNext) {
                    break
                }
                val option = iterator.next() as vd.i1_2
                composer.startReplaceGroup(1976344893)
                // Ordinals 0 to 2 map to the three engine strings. Any other ordinal throws
                // NoWhenBranchMatchedException, so a new entry needs a branch here and in the
                // description lookup below.
                val titleRes = when (option.ordinal) {
                    0 -> R.string.settings_engine_embedded_primary
                    1 -> R.string.settings_engine_embedded_only
                    2 -> R.string.settings_engine_external_only
                    else -> throw NoWhenBranchMatchedException()
                }
                val title = c7.a_2.Z(titleRes, composer)
                composer.p(false)
                val descRes = when (option.ordinal) {
                    0 -> R.string.settings_engine_embedded_primary_description
                    1 -> R.string.settings_engine_embedded_only_description
                    2 -> R.string.settings_engine_external_only_description
                    else -> throw NoWhenBranchMatchedException()
                }
                val description = c7.a_2.Z(descRes, composer)
                composer.startReplaceGroup(2145720112)
                val badge = if (option == vd.i1_2.EMBEDDED_PRIMARY) c7.a_2.Z(R.string.common_recommended, composer) else null
                composer.p(false)
                // selected starts true on each pass and stays true only for the option equal to
                // policy, which is set to EMBEDDED_PRIMARY at the top of the method.
                if (policy != option) {
                    selected = false
                }
                composer.startReplaceGroup(1583968592)
                // The click action is rebuilt only when composer.f reports the option as changed
                // or the slot is still empty. Otherwise the lambda stored on an earlier
                // composition is reused, which keeps its identity stable for the row.
                val changedKey = composer.f(option)
                var onClick = composer.rememberedValue()
                if (changedKey || onClick == Composer.Empty) {
                    onClick = gf.h0_2(14, booleanSetter, option)
                    composer.updateRememberedValue(onClick)
                }
                val action = onClick as Function0<Any?>
                composer.p(false)
                g5.x_2.i(title, selected, action, null, description, badge, composer, 0, 8)
            }
            composer.p(false)
            composer.p(true)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // When the scope is invalidated, this restart lambda calls the function again with the
            // same setter and changed bits.
            scope.d = gf.e0_2(booleanSetter, changed)
        }
    }

    /**
     * Shows the account section. It reads user state from wViewModel.r and places a content
     * lambda, built from the context, view model, state and onLoggedOut, inside settingsSection,
     * with onBack as the click action.
     */
    fun accountSection(wViewModel: we.w_2, onBack: Function0<Any?>, onLoggedOut: Function0<Any?>, composer: Composer, changed: Int) {
        kotlin.jvm.internal.k_2.f(onBack, "onBack")
        kotlin.jvm.internal.k_2.f(onLoggedOut, "onLoggedOut")
        composer.startRestartGroup(-1853359343)
        // Each argument adds a changed or same bit: 4/2 for wViewModel, 32/16 for onBack and
        // 256/128 for onLoggedOut, ORed with the caller's bits. The group is skipped when the
        // masked value is 146 (128+16+2, all three unchanged) and the composer is skipping.
        val mask = (if (composer.changedInstance(wViewModel)) 4 else 2) or changed or (if (composer.changedInstance(onBack)) 32 else 16) or (if (composer.changedInstance(onLoggedOut)) 256 else 128)
        if ((mask and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val context = composer.k(LocalContext) as Context
            val userState = wb.a_2.j(wViewModel.r, composer)
            // The last argument shifts onBack's bits left by 3 into the 0x180 slot that
            // settingsSection reads for onClick; for example, an unchanged onBack gives 16 shl 3 =
            // 128. It also sets 0xc00, so settingsSection does not check content itself. The title
            // and subtitle bits stay zero, so settingsSection compares those.
            settingsSection(
                c7.a_2.Z(R.string.settings_section_account_title, composer),
                c7.a_2.Z(R.string.settings_account_subtitle, composer),
                onBack,
                y0.f_2.b(2133815051, me.n_2(context, wViewModel, userState, onLoggedOut, 8), composer),
                composer,
                (mask shl 3) and 0x380 or 0xc00
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = gf.f0_2(wViewModel, onBack, onLoggedOut, changed, 7)
        }
    }

    /**
     * Shows a dialog for message through gf.k0.e when message is non-null; a null message emits
     * nothing.
     */
    fun messageDialog(message: hf.c_2?, context: Context, onDismiss: Function0<Any?>, composer: Composer, changed: Int) {
        composer.startRestartGroup(1315630058)
        if ((((if (composer.f(message)) 4 else 2) or changed or (if (composer.changedInstance(context)) 32 else 16) or (if (composer.changedInstance(onDismiss)) 256 else 128)) and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A null message ends the restart group early and returns, registering the restart
            // lambda with last argument 0 instead of the 1 used on the normal path. Neither exit
            // reaches the second endRestartGroup twice.
            if (message == null) {
                val scope = composer.endRestartGroup()
                if (scope != null) {
                    scope.d = we.l_2(message, context, onDismiss, changed, 0)
                    return
                }
                return
            }
            gf.k0.e(null, false, false, y0.f_2.b(907988380, gf.i0_2(message, context, onDismiss, 5), composer), composer, 3072, 7)
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = we.l_2(message, context, onDismiss, changed, 1)
        }
    }

    /**
     * Lays out a titled section styled by g5.x_2.d0, passing title, subtitle, onClick and content
     * into the lambda given to h5.r_2.j.
     */
    fun settingsSection(title: String, subtitle: String, onClick: Function0<Any?>, content: ComposableLambda, composer: Composer, changed: Int) {
        composer.startRestartGroup(1587723794)
        var mask: Int
        // Bits for an argument are computed here only when the caller left its slot zero. Callers
        // such as accountSection preset 0xc00 for content, so that check is bypassed.
        if ((changed and 6) == 0) {
            mask = (if (composer.f(title)) 4 else 2) or changed
        } else {
            mask = changed
        }
        if ((changed and 0x30) == 0) {
            mask = mask or (if (composer.f(subtitle)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            mask = mask or (if (composer.changedInstance(onClick)) 256 else 128)
        }
        // The body is skipped only when the mask over 0x493 equals 1170 (1024+128+16+2, every
        // argument unchanged) and the composer is skipping.
        if ((((if ((changed and 0xc00) == 0) mask or (if (composer.changedInstance(content)) 2048 else 1024) else mask)) and 0x493) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val theme = g5.x_2.d0(composer)
            h5.r_2.j(null, null, y0.f_2.b(-222247452, re.n0_2(theme, title, subtitle, onClick, content), composer), composer, 384)
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = gf.b0_2(title, subtitle, onClick, content, changed, 2)
        }
    }

    /**
     * Shows the updates section, built like accountSection but with the update strings and a
     * content lambda made from user state, context and view model.
     */
    fun updatesSection(wViewModel: we.w_2, onBack: Function0<Any?>, composer: Composer, changed: Int) {
        kotlin.jvm.internal.k_2.f(onBack, "onBack")
        composer.startRestartGroup(143447138)
        val mask = (if (composer.changedInstance(wViewModel)) 4 else 2) or changed or (if (composer.changedInstance(onBack)) 32 else 16)
        // Skips when the mask over 0x13 equals 18 (16+2, view model and onBack both unchanged) and
        // the composer is skipping. The shifted bits passed below follow the same rule as in
        // accountSection.
        if ((mask and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val context = composer.k(LocalContext) as Context
            val userState = wb.a_2.j(wViewModel.r, composer)
            settingsSection(
                c7.a_2.Z(R.string.settings_section_updates_title, composer),
                c7.a_2.Z(R.string.update_subtitle, composer),
                onBack,
                y0.f_2.b(545003740, we.n_2(userState, context, wViewModel, 1), composer),
                composer,
                (mask shl 3) and 0x380 or 0xc00
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = me.e_2(wViewModel, changed, 9, onBack)
        }
    }

    /**
     * Lays out a full-width row with a weighted text column, title above subtitle, followed by a
     * trailing g5.x_2.k call that receives booleanSetter.
     */
    fun titledToggleRow(title: String, subtitle: String, booleanSetter: Function1<Any?, Any?>, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1568804259)
        val mask = changed or (if (composer.f(title)) 4 else 2) or (if (composer.f(subtitle)) 32 else 16)
        if ((mask and 0x493) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fill: Modifier = androidx.compose.foundation.layout.d_2.a
            val arrangement = y.b1_2.b(Arrangement.SpaceBetween, Alignment.Top, composer, 6)
            val rowKeyHash = composer.P
            val holder = composer.currentCompositionLocalMap
            val modifier = c1.a_2.c(fill, composer)
            a2.k_2.g.getClass()
            val factory = a2.j.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(factory)
            } else {
                composer.useNode()
            }
            val setPolicy = a2.j.f
            q0.d_2.Q(arrangement, composer, setPolicy)
            val setLocals = a2.j.e
            q0.d_2.Q(holder, composer, setLocals)
            val setKeyHash = a2.j.g
            if (composer.inserting || !kotlin.jvm.internal.k_2.a(composer.rememberedValue(), rowKeyHash)) {
                m4.c_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = a2.j.d
            q0.d_2.Q(modifier, composer, setModifier)
            // The column takes weight 1, so it fills the space left beside the trailing call's
            // output, with 4 units between the two texts.
            val weightModifier = y.d1_2.a(1.0F)
            val columnPolicy = y.r_2.a(y.g_2(4), Alignment.Start, composer, 6)
            val columnKeyHash = composer.P
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = c1.a_2.c(weightModifier, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(factory)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(columnPolicy, composer, setPolicy)
            q0.d_2.Q(columnLocals, composer, setLocals)
            if (composer.inserting || !kotlin.jvm.internal.k_2.a(composer.rememberedValue(), columnKeyHash)) {
                m4.c_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            q0.d_2.Q(columnModifier, composer, setModifier)
            val typographyLocal: ProvidableCompositionLocal<*> = y5_2.a
            // Change bits are passed on: mask and 0xe gives the title's bits, and (mask shr 3) and
            // 0xe moves the subtitle's 32/16 bits down to 4/2 for the second call.
            u5_2.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(typographyLocal) as Typography).bodyMedium, composer, mask and 0xe, 0, 65534)
            val subtitleStyle = (composer.k(typographyLocal) as Typography).bodySmall
            // The subtitle uses bodySmall with field s of the current ColorScheme as its color;
            // the title uses bodyMedium with no explicit color.
            u5_2.b(subtitle, null, (composer.k(m0.v0_2.a) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer, (mask shr 3) and 0xe, 0, 65530)
            // This closes the inner column; the p(true) after the trailing call closes the row.
            composer.p(true)
            g5.x_2.k(true, booleanSetter, null, false, composer, 54, 12)
            composer.p(true)
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.d = gf.f0_2(title, subtitle, booleanSetter, changed, 6)
        }
    }

    /**
     * Maps offset relative to min, with separate rules for each direction. Equal or inverted
     * bounds give 0 when reverse and max - min otherwise.
     */
    fun coerceScrollOffset(offset: Int, min: Int, max: Int, reverse: Boolean): Int {
        if (min >= max) {
            if (reverse) {
                return 0
            }
            return max - min
        }
        // Forward: an offset at or above min gives offset - min; below min it gives 0 when offset
        // is at least max - min, else offset. Example with min 10 and max 50: offset 30 gives 20.
        // Reverse: an offset under max - min is returned unchanged; otherwise min above offset
        // gives max - min, else offset - min, so offset 45 gives 35.
        if (if (!reverse) min <= offset else max - min > offset) {
            if (!reverse) {
                return offset - min
            }
        } else {
            if (if (reverse) min > offset else max - min <= offset) {
                if (!reverse) {
                    return 0
                }
                return max - min
            }
            if (reverse) {
                return offset - min
            }
        }
        return offset
    }

    /**
     * Decides whether delivery metrics are exported. An explicit export_to_big_query value in the
     * messaging shared preferences comes first, then the manifest meta-data flag, and false
     * otherwise.
     */
    fun isBigQueryExportEnabled(): Boolean {
        // If j8.h_2.d() throws IllegalStateException, nothing else is checked and the result is
        // false.
        try {
            j8.h_2.d()
        } catch (e: IllegalStateException) {
            Log.i("FirebaseMessaging", "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query")
            return false
        }
        val app = j8.h_2.d()
        app.a()
        val context = app.a
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains("export_to_big_query")) {
            return sharedPreferences.getBoolean("export_to_big_query", false)
        }
        try {
            val packageManager: PackageManager? = context.packageManager
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA, which is needed for
                // applicationInfo.metaData to be filled. A missing package is caught below and
                // gives false.
                val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(context.packageName, 128)
                if (applicationInfo != null) {
                    val metaData: BaseBundle? = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey("delivery_metrics_exported_to_big_query_enabled")) {
                        return applicationInfo.metaData.getBoolean("delivery_metrics_exported_to_big_query_enabled", false)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /**
     * Both pack helpers convert to Float, which can lose precision for large or fine values. They
     * call packFloatBits with 4294967296L, which sets only bit 32 above the float bits. Example: 1
     * becomes 1.0f with bits 0x3F800000, so the result is 0x13F800000.
     */
    fun packDoubleAsFloatBits(value: Double): Long {
        return packFloatBits(value.toFloat(), 4294967296L)
    }

    fun packIntAsFloatBits(value: Int): Long {
        return packFloatBits(value.toFloat(), 4294967296L)
    }

    /**
     * True only when bits 32 to 39 are all zero, so any value packed by the helpers above, which
     * set bit 32, gives false.
     */
    fun isFlagClear(bits: Long): Boolean {
        val table = v2.m_2.b
        return (bits and 0xff00000000L) == 0L
    }

    /**
     * Logs an "_nr" event for tagged messages. Then, for a non-null intent outside direct boot
     * with export enabled, it builds one z9.d_2 delivery event from the extras and hands it to a
     * logger from the transport.
     */
    fun logMessageDelivered(intent: Intent?) {
        if (isFcmMessage(intent)) {
            logScionEvent("_nr", intent?.extras)
        }
        var priorityCode = 0
        if (if (intent != null && !"com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.action)) isBigQueryExportEnabled() else false) {
            val transport = FirebaseMessaging.m.get() as u5.f_2?
            if (transport == null) {
                Log.e("FirebaseMessaging", "TransportFactory is null. Skip exporting message delivery metrics to Big Query")
                return
            }
            var topic: String? = null
            var event: z9.d_2? = null
            if (intent != null) {
                val extras: Bundle = intent.extras ?: Bundle.EMPTY
                val o = extras.get("google.ttl")
                // The TTL accepts an Int or a numeric String; anything else, or a string that
                // fails to parse, becomes 0.
                val ttl: Int = if (o is Int) {
                    o
                } else if (o is String) {
                    try {
                        o.toInt()
                    } catch (e: NumberFormatException) {
                        Log.w("FirebaseMessaging", "Invalid TTL: $o")
                        0
                    }
                } else {
                    0
                }
                var to = extras.getString("google.to")
                // An empty or missing "google.to" is replaced by a blocking Tasks.await on the
                // task from r9.c_2.c(). Failures are rethrown as RuntimeException, which this
                // method does not catch.
                if (TextUtils.isEmpty(to)) {
                    try {
                        val app = j8.h_2.d()
                        val marker = r9.c_2.m
                        to = Tasks.await((app.b(r9.d_2::class.java) as r9.c_2).c()) as String?
                    } catch (e: ExecutionException) {
                        throw RuntimeException(e)
                    } catch (e: InterruptedException) {
                        throw RuntimeException(e)
                    }
                }
                val app = j8.h_2.d()
                app.a()
                val packageName = app.a.packageName
                val kind = if (s4.c_2.k(extras)) z9.b_2.DISPLAY_NOTIFICATION else z9.b_2.DATA_MESSAGE
                var deliveredPriority = extras.getString("google.delivered_priority")
                val priorityLevel: Int
                // Priority level: a missing delivered priority with priority_reduced "1" gives 2.
                // Otherwise the delivered priority, or failing that "google.priority", maps "high"
                // to 1, "normal" to 2 and anything else to 0.
                run {
                    if (deliveredPriority == null) {
                        if ("1" == extras.getString("google.priority_reduced")) {
                            priorityLevel = 2
                            return@run
                        }
                        deliveredPriority = extras.getString("google.priority")
                    }
                    priorityLevel = if ("high" == deliveredPriority) {
                        1
                    } else if ("normal" != deliveredPriority) {
                        0
                    } else {
                        2
                    }
                }
                // Level 2 gives code 5 and level 1 gives code 10; other levels leave 0. For
                // example, priority "normal" gives level 2 and code 5.
                if (priorityLevel == 2) {
                    priorityCode = 5
                } else if (priorityLevel == 1) {
                    priorityCode = 10
                }
                var messageId = extras.getString("google.message_id")
                if (messageId == null) {
                    messageId = extras.getString("message_id")
                }
                val messageIdOrEmpty = messageId ?: ""
                val from = extras.getString("from")
                // Only a sender starting with "/topics/" is kept as the topic; any other sender
                // leaves the empty string.
                if (from != null && from.startsWith("/topics/")) {
                    topic = from
                }
                val topicOrEmpty = topic ?: ""
                val collapseKey = extras.getString("collapse_key")
                val collapseKeyOrEmpty = collapseKey ?: ""
                val mLabel = extras.getString("google.c.a.m_l")
                val messageLabel = mLabel ?: ""
                val cLabel = extras.getString("google.c.a.c_l")
                val composerLabel = cLabel ?: ""
                var parseLong = 0L
                // Sender id: message extra first, then the configured sender id, then the app id's project part
                run {
                    if (extras.containsKey("google.c.sender.id")) {
                        try {
                            parseLong = java.lang.Long.parseLong(extras.getString("google.c.sender.id"))
                            return@run
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing project number", e)
                        }
                    }
                    val firebaseApp = j8.h_2.d()
                    val options = firebaseApp.c
                    firebaseApp.a()
                    val senderId = options.e
                    if (senderId != null) {
                        try {
                            parseLong = java.lang.Long.parseLong(senderId)
                            return@run
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing sender ID", e)
                        }
                    }
                    firebaseApp.a()
                    val appId = options.b
                    // An app id without the "1:" prefix is parsed whole. A prefixed id uses its
                    // second colon-separated part, so "1:1234:android:x" gives 1234; an empty or
                    // missing part gives 0.
                    if (!appId.startsWith("1:")) {
                        parseLong = try {
                            java.lang.Long.parseLong(appId)
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "error parsing app ID", e)
                            0L
                        }
                    } else {
                        val parts = appId.split(":")
                        if (parts.size >= 2) {
                            val projectPart = parts[1]
                            if (!projectPart.isEmpty()) {
                                parseLong = try {
                                    java.lang.Long.parseLong(projectPart)
                                } catch (e: NumberFormatException) {
                                    Log.w("FirebaseMessaging", "error parsing app ID", e)
                                    0L
                                }
                            } else {
                                parseLong = 0L
                            }
                        } else {
                            parseLong = 0L
                        }
                    }
                }
                // Negative results from the parsing above are clamped to 0.
                val projectNumber = if (parseLong > 0L) parseLong else 0L
                event = z9.d_2(projectNumber, messageIdOrEmpty, to, kind, packageName, collapseKeyOrEmpty, priorityCode, ttl, topicOrEmpty, messageLabel, composerLabel)
            }
            if (event != null) {
                try {
                    // intent is non-null here because event is built only inside the intent !=
                    // null branch. 111881503 is the product id used when the extra is absent.
                    val productId = intent!!.getIntExtra("google.product_id", 111881503)
                    val encoding = u5.b_2(productId)
                    val payloadType = u5.c_2("proto")
                    val transformer = od.j(24)
                    val logger = (transport as x5.p_2).a("FCM_CLIENT_EVENT_LOGGING", payloadType, transformer)
                    val wrapped = z9.e_2(event)
                    logger.o(u5.a_2(wrapped, u5.d_2.DEFAULT, encoding), od.j(19))
                } catch (e: RuntimeException) {
                    Log.w("FirebaseMessaging", "Failed to send big query analytics payload.", e)
                }
            }
        }
    }

    /**
     * Copies selected message extras into a new bundle under analytics keys, skipping absent
     * values and logging numbers that fail to parse. It writes the bundle to the debug log when
     * that level is enabled.
     */
    fun logScionEvent(name: String, bundle: Bundle?) {
        try {
            j8.h_2.d()
        } catch (e: IllegalStateException) {
            Log.e("FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.")
            return
        }
        val extras = bundle ?: Bundle()
        val scionPayload: BaseBundle = Bundle()
        val cId = extras.getString("google.c.a.c_id")
        if (cId != null) {
            scionPayload.putString("_nmid", cId)
        }
        val cLabel = extras.getString("google.c.a.c_l")
        if (cLabel != null) {
            scionPayload.putString("_nmn", cLabel)
        }
        val mLabel = extras.getString("google.c.a.m_l")
        // Label and channel are added only when non-empty, unlike c_id and c_l, which are added
        // for any non-null value, including an empty one.
        if (!TextUtils.isEmpty(mLabel)) {
            scionPayload.putString("label", mLabel)
        }
        val mChannel = extras.getString("google.c.a.m_c")
        if (!TextUtils.isEmpty(mChannel)) {
            scionPayload.putString("message_channel", mChannel)
        }
        var from = extras.getString("from")
        var udt: String? = null
        // As in logMessageDelivered, only a "/topics/" sender is recorded, under "_nt".
        if (from == null || !from.startsWith("/topics/")) {
            from = null
        }
        if (from != null) {
            scionPayload.putString("_nt", from)
        }
        val ts = extras.getString("google.c.a.ts")
        if (ts != null) {
            try {
                scionPayload.putInt("_nmt", ts.toInt())
            } catch (e: NumberFormatException) {
                Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e)
            }
        }
        if (extras.containsKey("google.c.a.udt")) {
            udt = extras.getString("google.c.a.udt")
        }
        if (udt != null) {
            try {
                scionPayload.putInt("_ndt", udt.toInt())
            } catch (e: NumberFormatException) {
                Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e)
            }
        }
        val messageType = if (s4.c_2.k(extras)) "display" else "data"
        // "_nmc" is added only for "_nr" and "_nf" events. Its value is "display" when
        // s4.c_2.k(extras) holds, else "data".
        if ("_nr" == name || "_nf" == name) {
            scionPayload.putString("_nmc", messageType)
        }
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Logging to scion event=$name scionPayload=$scionPayload")
        }
        if (j8.h_2.d().b(k8.a_2::class.java) != null) {
            throw ClassCastException()
        }
        Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing")
    }

    // Keeps the given high bits and stores the float's raw bits in the low 32 bits
    fun packFloatBits(value: Float, bits: Long): Long {
        // The float's bits are masked to 32 bits before the OR, so a negative float cannot
        // overwrite the high bits. Example: -1.0f has bits 0xBF800000, and without the mask toLong
        // would fill bits 32 to 63 with ones.
        val result = bits or (java.lang.Float.floatToIntBits(value).toLong() and 4294967295L)
        val table = v2.m_2.b
        return result
    }

    /**
     * Stores JsonNull.INSTANCE under key for a null number; otherwise it stores the value built by
     * vc.q_2 with false as its second argument.
     */
    fun putNumberArgument(objectBuilder: s0.g_2, key: String, number: Number?) {
        val adapter = vc.m_2.a
        objectBuilder.e(key, if (number == null) JsonNull.INSTANCE else vc.q_2(number, false))
    }

    /**
     * Remembers a z0.g_2 through v_2.k with an empty key array and z0.g_2.d. It then assigns field
     * c from the composition local on every composition, so c follows the current value while the
     * remembered object stays the same.
     */
    fun rememberFormState(composer: Composer): z0.g_2 {
        composer.startReplaceGroup(-796080049)
        val state = v_2.k(arrayOfNulls<Any>(0), z0.g_2.d, z0.h_2.b, composer, 3072, 4) as z0.g_2
        state.c = composer.k(z0.l_2.a) as z0.j
        composer.p(false)
        return state
    }

    /**
     * The initializer is cached against composer.changed(0). Because the key is the constant 0, it
     * is created on first composition and reused afterwards, then passed with h1_2.i and no keys
     * to v_2.k.
     */
    fun rememberRootState(composer: Composer): h1_2 {
        val keys = arrayOfNulls<Any>(0)
        val saver = h1_2.i
        val changedKey = composer.changed(0)
        var onInit = composer.rememberedValue()
        if (changedKey || onInit == Composer.Empty) {
            onInit = j0(0, 2)
            composer.updateRememberedValue(onInit)
        }
        return v_2.k(keys, saver, onInit as Function0<Any?>, composer, 0, 4) as h1_2
    }

    /**
     * True only for a non-null intent whose action is not the direct-boot receive action, that has
     * extras, and whose "google.c.a.e" extra equals "1".
     */
    fun isFcmMessage(intent: Intent?): Boolean {
        if (intent != null && !"com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.action)) {
            val extras: BaseBundle = intent.extras ?: return false
            return "1" == extras.getString("google.c.a.e")
        }
        return false
    }

    /**
     * Appends the result of androidx.compose.foundation.e_2(state) to modifier through c1.a_2.a.
     */
    fun applyScrollModifier(modifier: Modifier, state: h1_2): Modifier {
        return c1.a_2.a(modifier, androidx.compose.foundation.e_2(state))
    }
}
