@file:JvmName("QuickControlWidgets")

package app.screens

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.widget.RemoteViews
import androidx.compose.ui.platform.LocalContext
import app.crashreport.CrashDiagnostics
import app.screenstate.ScreenStateHolder
import app.update.UpdatePromptKind
import app.update.UpdatePromptState
import app.vpn.ConnectionDetails
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MarkVpnApplication
import site.elrivan.mobilevpn.quickcontrols.MarkVpnToggleWidgetProvider
import java.io.IOException
import java.util.TreeMap
import kotlin.coroutines.coroutineContext
import androidx.compose.runtime.Composer
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.platform.LocalDensity

fun canvas(modifier: Modifier, onDraw: Function1<Any?, Any?>, composer: Composer, changed: Int) {
    // Every startRestartGroup must be matched by the endRestartGroup below, on the skip path as
    // well, or the slot table is left unbalanced.
    composer.startRestartGroup(-932836462)
    // The body is skipped only when the combined change bits match the unchanged pattern and
    // composer.skipping allows skipping.
    if ((((if (composer.f(modifier)) 4 else 2) or changed or (if (composer.changedInstance(onDraw)) 32 else 16)) and 0x13) == 18 &&
        composer.skipping
    ) {
        composer.skipToGroupEnd()
    } else {
        // onDraw reaches y.c_2.b only by being folded into the modifier through
        // androidx.compose.ui.draw.a_2.a.
        y.c_2.b(androidx.compose.ui.draw.a_2.a(modifier, onDraw), composer)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // When the group returns a scope, it receives a lambda that re-runs this call with the
        // same modifier, onDraw and changed flags.
        scope.d = a0.t_2(modifier, changed, 13, onDraw)
    }
}

fun lazyColumn(
    changed: Int,
    defaults: Int,
    alignment: Alignment.Horizontal,
    modifier: Modifier,
    composer: Composer,
    content: Function1<Any?, Any?>,
    scrollBehavior: w.k_2,
    arrangement: Arrangement.Vertical,
    padding: PaddingValues,
    listState: z.q_2,
    enabled: Boolean,
) {
    composer.startRestartGroup(-740714857)
    // The modifier's slot gets 4 when composer.f reports a change and 2 otherwise, ORed with the
    // bits the caller already supplied.
    val withModifier = (if (composer.f(modifier)) 4 else 2) or changed
    val withState = withModifier or 0x10
    val paddingDefault = defaults and 4
    val withPadding: Int
    var paddingValues: PaddingValues
    // Bit 4 of defaults means the caller left padding at its default, so its slot is marked
    // without comparing it and the zero padding is built in the defaults block.
    if (paddingDefault != 0) {
        withPadding = withModifier or 0x190
        paddingValues = padding
    } else {
        paddingValues = padding
        withPadding = (if (composer.f(padding)) 256 else 128) or withState
    }
    val withAlignment = withPadding or 0xc00
    val withArrangement = (
        if ((changed and 0x6000) == 0) {
            withAlignment or (if (composer.f(arrangement)) 16384 else 8192)
        } else {
            withAlignment
        }
        ) or 0xcb0000
    val dirty = if ((0x6000000 and changed) == 0) {
        withArrangement or (if (composer.changedInstance(content)) 67108864 else 33554432)
    } else {
        withArrangement
    }
    val alignmentValue: Alignment.Horizontal
    val behavior: w.k_2
    val stateValue: z.q_2
    var scrollEnabled = enabled
    // Skips only when every slot under mask 0x2492493 reads unchanged and the composer allows
    // skipping; the passed alignment, behaviour and state are then kept for the restart lambda.
    if ((0x2492493 and dirty) == 38347922 && composer.skipping) {
        composer.skipToGroupEnd()
        alignmentValue = alignment
        behavior = scrollBehavior
        stateValue = listState
    } else {
        composer.startDefaults()
        val finalFlags: Int
        // Bit 1 of changed with valid defaults means an earlier composition already resolved the
        // defaults, so the passed values are reused unchanged.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            finalFlags = dirty and 0x380070.inv()
            alignmentValue = alignment
            behavior = scrollBehavior
            stateValue = listState
        } else {
            // State, alignment, scroll behaviour and enabled flag always take their defaults here.
            val saver = z.q_2.w
            val keysChanged = composer.changed(0) or composer.changed(0)
            var initial = composer.rememberedValue()
            val empty = Composer.Empty
            // The initializer from z.s_2(0) is stored once and recreated only when the slot is
            // empty or a key reports a change.
            if (keysChanged || initial === empty) {
                initial = z.s_2(0)
                composer.updateRememberedValue(initial)
            }
            // The list state comes from StateSupport.rememberSaved with saver z.q_2.w and the
            // remembered initializer, and the result is cast to z.q_2.
            stateValue = StateSupport.rememberSaved(arrayOf<Any>(), saver, initial as Function0<Any?>, composer, 0, 4) as z.q_2
            if (paddingDefault != 0) {
                val zero = 0f
                // Defaulted padding becomes zero on all four sides.
                paddingValues = y.w0_2(zero, zero, zero, zero)
            }
            val centered = Alignment.Start
            val density = composer.k(LocalDensity) as Density
            // A chain of remembered values: a change in the density value rebuilds decay, and
            // because composer.f then sees a new decaySpec, behaviour is rebuilt too.
            val densityChanged = composer.changed(density.density)
            var decay = composer.rememberedValue()
            if (densityChanged || decay === empty) {
                val densityWrapper = r3.c_2(density)
                decay = t.v_2(densityWrapper)
                composer.updateRememberedValue(decay)
            }
            val decaySpec = decay as t.v_2
            val decayChanged = composer.f(decaySpec)
            var behaviorValue = composer.rememberedValue()
            if (decayChanged || behaviorValue === empty) {
                behaviorValue = w.k_2(decaySpec)
                composer.updateRememberedValue(behaviorValue)
            }
            behavior = behaviorValue as w.k_2
            alignmentValue = centered
            // This is the same mask as the reuse branch, so both paths pass identically shaped
            // flags to ScreenSupport.lazyList.
            finalFlags = dirty and 0x380070.inv()
            scrollEnabled = true
        }
        composer.endDefaults()
        // The flags are repacked for the callee's parameter order. For example, bits 13 to 15 of
        // finalFlags move to bits 28 to 30, and bits 25 to 27 move to bits 7 to 9 of the second
        // word.
        ScreenSupport.lazyList(
            (finalFlags and 0xe) or 0x6000 or (finalFlags and 0x380) or 0x6180c00 or ((finalFlags shl 15) and 0x70000000),
            (finalFlags shr 18) and 0x380,
            alignmentValue,
            modifier,
            composer,
            content,
            behavior,
            arrangement,
            paddingValues,
            stateValue,
            scrollEnabled,
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The restart lambda receives the resolved state, padding, alignment, behaviour and
        // enabled flag rather than the raw arguments, so a restart reuses the values chosen here.
        scope.d = z.a_2(
            modifier,
            stateValue,
            paddingValues,
            arrangement,
            alignmentValue,
            behavior,
            scrollEnabled,
            content,
            changed,
            defaults,
        )
    }
}

fun stateScreen(holder: ScreenStateHolder, onBack: Function0<Any?>, composer: Composer, changed: Int) {
    composer.startRestartGroup(1730576666)
    // With holder unchanged (2) and onBack unchanged (16), the masked value is 18. A 4 or 32 from
    // a changed instance, or bit 0 from the caller, gives another value and forces the body to
    // run.
    if ((((if (composer.changedInstance(holder)) 4 else 2) or changed or (if (composer.changedInstance(onBack)) 32 else 16)) and 0x13) == 18 &&
        composer.skipping
    ) {
        composer.skipToGroupEnd()
    } else {
        val context = composer.k(LocalContext) as Context
        // Both flows are read through wb.a_2.j with the composer, and their results are captured
        // by the content lambda below.
        val state = wb.a_2.j(holder.state, composer)
        val overlayState = wb.a_2.j(holder.overlayState, composer)
        composer.startReplaceGroup(-1962585162)
        val holderChanged = composer.changedInstance(holder)
        var effect = composer.rememberedValue()
        // The effect block from sd.d_2 is rebuilt only when the holder instance changes;
        // recompositions with the same holder reuse it.
        if (holderChanged || effect === Composer.Empty) {
            effect = sd.d_2(holder, null, 3)
            composer.updateRememberedValue(effect)
        }
        val effectBlock = effect as Function2
        composer.p(false)
        q0.d_2.f(holder, composer, effectBlock)
        // The content is a composable lambda from y0.f_2.b that captures onBack, both state
        // values, the holder and the context; 384 is passed as its flags word.
        h5.r_2.j(
            null,
            null,
            y0.f_2.b(1758346504, re.n0_2(onBack, state, holder, overlayState, context), composer),
            composer,
            384,
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.d = me.e_2(holder, changed, 8, onBack)
    }
}

fun updatePromptDialog(
    state: UpdatePromptState,
    onStartUpdate: Function0<Any?>,
    onSkip: Function0<Any?>,
    onCompleteUpdate: Function0<Any?>,
    onDismissDownloaded: Function0<Any?>,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(-996411905)
    val dirty = changed or (if (composer.f(state)) 4 else 2) or (if (composer.changedInstance(onStartUpdate)) 32 else 16) or
        (if (composer.changedInstance(onSkip)) 256 else 128) or (if (composer.changedInstance(onCompleteUpdate)) 2048 else 1024) or
        (if (composer.changedInstance(onDismissDownloaded)) 16384 else 8192)
    // The mask 0x2493 covers bit 0 and the change bits of all five slots. 9362
    // (2+16+128+1024+8192) is the pattern where all five are unchanged.
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // Each kind gets its own replace-group key, so switching kinds replaces the emitted
        // content; a null kind emits an empty group.
        when (state.kind) {
            null -> {
                composer.startReplaceGroup(1330830948)
                composer.p(false)
            }

            UpdatePromptKind.Available -> {
                composer.startReplaceGroup(-1697022064)
                // onSkip is the first argument, so (dirty shr 6) and 0xe moves its 128/256 bits
                // down to 2/4. onStartUpdate and onSkip each build one of the composable slots.
                m0.z1_2.a(
                    onSkip,
                    y0.f_2.b(-350951473, xe.d_2(onStartUpdate, state, 0), composer),
                    null,
                    y0.f_2.b(1863432145, xe.d_2(onSkip, state, 1), composer),
                    xe.c_2.b,
                    xe.c_2.c,
                    xe.c_2.d,
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    0.0f,
                    null,
                    composer,
                    ((dirty shr 6) and 0xe) or 0x1b6c30,
                    16260,
                )
                composer.p(false)
            }

            UpdatePromptKind.Downloaded -> {
                composer.startReplaceGroup(-1695171240)
                // onDismissDownloaded is first here, so shifting by 12 moves its 8192/16384 bits
                // to 2/4. onCompleteUpdate and onDismissDownloaded build the slots.
                m0.z1_2.a(
                    onDismissDownloaded,
                    y0.f_2.b(1529735558, xe.d_2(onCompleteUpdate, state, 2), composer),
                    null,
                    y0.f_2.b(-751386360, xe.d_2(onDismissDownloaded, state, 3), composer),
                    xe.c_2.g,
                    xe.c_2.h,
                    xe.c_2.i,
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    0.0f,
                    null,
                    composer,
                    ((dirty shr 12) and 0xe) or 0x1b6c30,
                    16260,
                )
                composer.p(false)
            }

            else -> {
                // Any kind other than null, Available or Downloaded closes its group and then
                // throws.
                composer.startReplaceGroup(1330730173)
                composer.p(false)
                throw NoWhenBranchMatchedException()
            }
        }
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The restart lambda re-runs the dialog with the same state, the four callbacks and the
        // changed flags.
        scope.d = oe.h_2(state, onStartUpdate, onSkip, onCompleteUpdate, onDismissDownloaded, changed, 2)
    }
}

/** Suspends until no pointer of the current event is pressed any more. */
suspend fun awaitAllPointersUp(scope: u1.z_2) {
    // The check starts from the event already held in the scope, so an empty change list, or one
    // with no d flag set, returns without waiting.
    var changes = scope.e.y.a as List<*>
    while (true) {
        var pressed = false
        for (index in 0 until changes.size) {
            if ((changes[index] as u1.q_2).d) {
                pressed = true
                break
            }
        }
        if (!pressed) {
            return
        }
        // Awaits the next event at the Final pass, after the other passes have seen it, and checks
        // its changes again.
        changes = (scope.b(u1.i_2.Final) as u1.h_2).a as List<*>
    }
}

suspend fun runInPointerScope(scope: u1.a0_2, block: Function2) {
    // The block is wrapped by e0.z0_2 together with the caller's coroutine context and handed to
    // scope.J0.
    scope.J0(e0.z0_2(coroutineContext, block, null))
}

fun buildWidgetViews(
    context: Context,
    details: ConnectionDetails,
    appWidgetId: Int,
    manager: AppWidgetManager,
): RemoteViews {
    // Bundle.getInt returns 0 for a missing key, so a widget without size options gets 0x0 and
    // falls into the small layout.
    val appWidgetOptions = manager.getAppWidgetOptions(appWidgetId)
    val minWidth = appWidgetOptions.getInt("appWidgetMinWidth")
    val minHeight = appWidgetOptions.getInt("appWidgetMinHeight")
    // Pick the layout variant that fits the widget's current size.
    val layout = if (minWidth < 150 && minHeight >= 130) {
        // The checks run in order, so a width under 150 never reaches wide or large. For example,
        // 120x140 gives tall, 120x100 small, 220x100 wide and 260x150 large, while 250x130 and
        // 180x130 fall back to the default layout.
        R.layout.markvpn_toggle_widget_tall
    } else if (minWidth < 150) {
        R.layout.markvpn_toggle_widget_small
    } else if (minWidth >= 210 && minHeight < 120) {
        R.layout.markvpn_toggle_widget_wide
    } else if (minWidth >= 250 && minHeight >= 140) {
        R.layout.markvpn_toggle_widget_large
    } else {
        R.layout.markvpn_toggle_widget
    }
    val views = RemoteViews(context.packageName, layout)
    val status = details.status
    // A verifying connection overrides the status and uses the same icon and colour as ordinals 1
    // and 2.
    val icon = if (StateSupport.isVerifying(details)) {
        "\u25d0"
    } else {
        // The mapping goes by enum ordinal, so reordering the status enum changes the icon, colour
        // and action label; ordinals 3 and 5 share an icon and a colour.
        when (status.ordinal) {
            0 -> "\u25cb"
            1, 2 -> "\u25d0"
            3 -> "\u25cf"
            4 -> "!"
            5 -> "\u25cf"
            else -> throw NoWhenBranchMatchedException()
        }
    }
    val color = if (StateSupport.isVerifying(details)) {
        -14249
    } else {
        when (status.ordinal) {
            0 -> -6641736
            1, 2 -> -14249
            3 -> -10295641
            4 -> -38024
            5 -> -10295641
            else -> throw NoWhenBranchMatchedException()
        }
    }
    var title = details.title
    // The default title string is used when the title is null or when cc.p_2.B0 holds for it.
    if (title == null || cc.p_2.B0(title)) {
        title = context.getString(R.string.quick_control_title_default)
    }
    // The icon and title share one text view, separated by two spaces, and the colour applies to
    // both.
    views.setTextViewText(R.id.widget_title, icon + "  " + title)
    views.setTextColor(R.id.widget_title, color)
    views.setTextViewText(R.id.widget_subtitle, ScreenSupport.widgetSubtitle(context, details))
    val actionLabel = if (StateSupport.isVerifying(details)) {
        R.string.common_disconnect
    } else {
        // Ordinals 0 and 4 offer connect; the other ordinals, and a verifying connection, offer
        // disconnect.
        when (status.ordinal) {
            0 -> R.string.common_connect
            1, 2, 3 -> R.string.common_disconnect
            4 -> R.string.common_connect
            5 -> R.string.common_disconnect
            else -> throw NoWhenBranchMatchedException()
        }
    }
    views.setTextViewText(R.id.widget_action, context.getString(actionLabel))
    val meta: String
    if (StateSupport.isVerifying(details)) {
        meta = context.getString(R.string.v3_status_verifying_traffic)
    } else {
        val region = details.region
        val regionLabel = if (region != null) ScreenSupport.regionLabel(context, region) else null
        val detail = details.detail
        val latency = details.latencyMs
        // A missing region or latency contributes null in its place before the list goes through
        // ib.l_2.t0.
        val parts = ib.l_2.t0(
            arrayOf<String?>(
                regionLabel,
                detail,
                if (latency != null) context.getString(R.string.quick_control_latency, latency) else null,
            ),
        )
        val nonBlank = ArrayList<Any?>()
        for (part in parts) {
            // Parts for which cc.p_2.B0 holds are dropped before they are joined.
            if (!cc.p_2.B0(part as String)) {
                nonBlank.add(part)
            }
        }
        var joined = ib.m_2.r0(ib.m_2.h0(nonBlank), " \u2022 ", null, null, null, 62)
        // If the joined text still satisfies cc.p_2.B0, ScreenSupport.fallbackMeta supplies the
        // meta line instead.
        if (cc.p_2.B0(joined)) {
            joined = ScreenSupport.fallbackMeta(context, details)
        }
        meta = joined
    }
    views.setTextViewText(R.id.widget_meta, meta)
    val intent = Intent(context, MarkVpnToggleWidgetProvider::class.java)
    intent.action = "com.example.tunnel.widget.TOGGLE"
    // The root and the action button share this one broadcast to MarkVpnToggleWidgetProvider, with
    // the same request code and action, so tapping either sends the same toggle.
    val broadcast = PendingIntent.getBroadcast(context, 1001, intent, 201326592)
    views.setOnClickPendingIntent(R.id.widget_root, broadcast)
    views.setOnClickPendingIntent(R.id.widget_action, broadcast)
    return views
}

fun readForeignKeyMappings(cursor: Cursor): List<*> {
    // Column indexes are looked up once. Rows are read forward from the cursor's current position,
    // and the cursor is not closed here, so the caller stays responsible for it.
    val idColumn = cursor.getColumnIndex("id")
    val seqColumn = cursor.getColumnIndex("seq")
    val fromColumn = cursor.getColumnIndex("from")
    val toColumn = cursor.getColumnIndex("to")
    val builder = j8.b_2.z()
    while (cursor.moveToNext()) {
        val id = cursor.getInt(idColumn)
        val seq = cursor.getInt(seqColumn)
        val from: String = cursor.getString(fromColumn)
        val to: String = cursor.getString(toColumn)
        // Each row becomes one v4.c_2, taking its arguments in the order from, id, seq, to.
        builder.add(v4.c_2(from, id, seq, to))
    }
    // The builder is finished through j8.b_2.r and then ib.m_2.y0 before it is returned.
    return ib.m_2.y0(j8.b_2.r(builder))
}

@Throws(IOException::class)
fun readIndex(database: z4.b_2, name: String, unique: Boolean): v4.d_2? {
    val cursor = database.I("PRAGMA index_xinfo(`$name`)")
    // use closes the cursor on every exit, including the early null return and any exception.
    cursor.use {
        val seqnoColumn = cursor.getColumnIndex("seqno")
        val cidColumn = cursor.getColumnIndex("cid")
        val nameColumn = cursor.getColumnIndex("name")
        val descColumn = cursor.getColumnIndex("desc")
        // If any expected result column is absent, the function returns null rather than a partial
        // index.
        if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
            return null
        }
        // Keying by seqno keeps the columns in index key order whatever order the rows arrive in.
        // For example, an index on (b DESC, a) yields columns [b, a] and orders [DESC, ASC].
        val columnsMap = TreeMap<Int, String>()
        val ordersMap = TreeMap<Int, String>()
        while (cursor.moveToNext()) {
            // Negative column ids belong to auxiliary index columns.
            if (cursor.getInt(cidColumn) < 0) {
                continue
            }
            val seqno = cursor.getInt(seqnoColumn)
            val columnName: String = cursor.getString(nameColumn)
            // A desc value above 0 means descending, and 0 means ascending.
            val order = if (cursor.getInt(descColumn) > 0) "DESC" else "ASC"
            columnsMap[seqno] = columnName
            ordersMap[seqno] = order
        }
        // Both maps receive a put for each row that is not skipped, so their key sets match and
        // the two lists stay aligned by position.
        val columns = ib.m_2.E0(columnsMap.values)
        val orders = ib.m_2.E0(ordersMap.values)
        return v4.d_2(name, unique, columns, orders)
    }
}

fun throwIllegalArgument(message: String) {
    throw IllegalArgumentException(message)
}

fun updateAllWidgets(context: Context) {
    val applicationContext = context.applicationContext
    // Any Throwable is captured as a value instead of propagating. Widgets updated before a
    // failure keep their new views, and the remaining ones keep their old views.
    val failure: Throwable? = try {
        CrashDiagnostics.breadcrumb("WidgetSync.started")
        // Reads the flow's current value without suspending. A ClassCastException from the
        // application or value casts also lands in the catch.
        val details = (
            (applicationContext as MarkVpnApplication).container().connectionRepository().widgetState.flow
                as StateFlow<Any?>
            ).value as ConnectionDetails
        val manager = AppWidgetManager.getInstance(applicationContext)
        // Every widget of every provider class is built from the same snapshot, so layouts can
        // differ by size but the state shown cannot.
        for (providerClass in MarkVpnToggleWidgetProvider.providerClasses) {
            val appWidgetIds = manager.getAppWidgetIds(ComponentName(applicationContext, providerClass))
            for (appWidgetId in appWidgetIds) {
                manager.updateAppWidget(appWidgetId, buildWidgetViews(applicationContext, details, appWidgetId, manager))
            }
        }
        null
    } catch (error: Throwable) {
        error
    }
    if (failure != null) {
        // A failure adds a second breadcrumb and records the error under WidgetSync.updateAll.
        CrashDiagnostics.breadcrumb("WidgetSync.failed")
        CrashDiagnostics.recordError("WidgetSync.updateAll", failure)
    }
}
