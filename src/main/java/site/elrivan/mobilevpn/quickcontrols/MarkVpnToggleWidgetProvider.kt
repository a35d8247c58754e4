/*
 * Draws the home-screen toggle widgets from the tunnel status and turns their taps into toggles.
 * buildViews turns one status into a layout for a given widget size, and onUpdate and updateAll
 * push that layout to every placed widget. Every widget's tap sends ACTION_TOGGLE to this base
 * provider. onReceive hands that to QuickToggle, opens MainActivity when connecting needs the app,
 * and then redraws every provider's widgets.
 */
package site.elrivan.mobilevpn.quickcontrols

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import diagnostics.CrashReporter
import diagnostics.ToggleNeedsActivity
import diagnostics.ToggleSource
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService
import tunnel.TunnelPhase
import tunnel.TunnelStatus

/**
 * The home-screen toggle widget (the four size classes only register it under other names). It
 * shows the tunnel's status, server and latency, and its button toggles the tunnel.
 */
open class MarkVpnToggleWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val status = MarkVpnService.status.value
        for (appWidgetId in appWidgetIds) {
            // The status is read once before the loop, so every widget in this update shows the
            // same snapshot.
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, status, appWidgetId, appWidgetManager))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast, including the system's update and options broadcasts, goes to
        // AppWidgetProvider, which dispatches it to onUpdate and the other callbacks.
        if (intent.action != ACTION_TOGGLE) {
            super.onReceive(context, intent)
            return
        }
        CrashReporter.breadcrumb("WidgetSync.started")
        // activityIntent carries FLAG_ACTIVITY_NEW_TASK, which startActivity needs when called
        // from a receiver's context.
        if (QuickToggle.toggle(context, ToggleSource.WIDGET) == ToggleNeedsActivity) {
            context.startActivity(QuickToggle.activityIntent(context))
        }
        // Redraws right away from the current status, whether the tunnel was stopped or the app
        // was opened.
        updateAll(context)
    }

    /**
     * updateAll and buildViews are static, so the tile service, QuickControlsSync and start-up
     * code can redraw widgets without a provider instance.
     */
    companion object {
        /** The toggle broadcast every widget's root and button send. */
        const val ACTION_TOGGLE = "com.example.tunnel.widget.TOGGLE"

        /** The registered widget providers: this one and the four size classes. */
        @JvmField
        val providerClasses: List<Class<out MarkVpnToggleWidgetProvider>> = listOf(
            MarkVpnToggleWidgetProvider::class.java,
            MarkVpnToggleWidgetProviderOneByOne::class.java,
            MarkVpnToggleWidgetProviderOneByTwo::class.java,
            MarkVpnToggleWidgetProviderTwoByOne::class.java,
            MarkVpnToggleWidgetProviderTwoByTwo::class.java,
        )

        /** Redraws every placed widget of every provider from the current tunnel status. */
        @JvmStatic
        fun updateAll(context: Context) {
            val appContext = context.applicationContext
            // Uses the application context, so no caller's short-lived context is kept; with no
            // widget manager there is nothing to redraw.
            val manager = AppWidgetManager.getInstance(appContext) ?: return
            val status = MarkVpnService.status.value
            // A single runCatching wraps both loops, so the first failure is recorded and ends the
            // remaining updates.
            runCatching {
                // Widgets of a size class missing from providerClasses would not be found here and
                // would not be redrawn.
                for (providerClass in providerClasses) {
                    for (appWidgetId in manager.getAppWidgetIds(ComponentName(appContext, providerClass))) {
                        manager.updateAppWidget(appWidgetId, buildViews(appContext, status, appWidgetId, manager))
                    }
                }
            }.onFailure { CrashReporter.record("WidgetSync.updateAll", it) }
        }

        /**
         * The layout goes by the widget's minimum size: narrow and high is tall, narrow is small,
         * wide and low is wide, wide and high is large, otherwise the default.
         */
        fun buildViews(context: Context, status: TunnelStatus, appWidgetId: Int, manager: AppWidgetManager): RemoteViews {
            val options = manager.getAppWidgetOptions(appWidgetId)
            // A missing option reads as 0, so a widget with no size information gets the small
            // layout.
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            // The checks go in order. With width 140 and height 140 the widget is tall; 140 by 100
            // is small; 220 by 100 is wide; 260 by 150 is large. 220 by 130 fails both wide and
            // large and gets the default layout.
            val layout = when {
                minWidth < 150 && minHeight >= 130 -> R.layout.markvpn_toggle_widget_tall
                minWidth < 150 -> R.layout.markvpn_toggle_widget_small
                minWidth >= 210 && minHeight < 120 -> R.layout.markvpn_toggle_widget_wide
                minWidth >= 250 && minHeight >= 140 -> R.layout.markvpn_toggle_widget_large
                else -> R.layout.markvpn_toggle_widget
            }
            val views = RemoteViews(context.packageName, layout)
            // The when covers all four phases without an else, so a new TunnelPhase will not
            // compile until it gets its own glyph and colour.
            val (icon, color) = when (status.phase) {
                TunnelPhase.IDLE -> "\u25cb" to -6641736
                TunnelPhase.STARTING -> "\u25d0" to -14249
                TunnelPhase.RUNNING -> "\u25cf" to -10295641
                TunnelPhase.ERROR -> "!" to -38024
            }
            // A null or blank session name shows the default title; the title line is the glyph,
            // two spaces, then the title.
            val title = status.sessionName?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.quick_control_title_default)
            views.setTextViewText(R.id.widget_title, "$icon  $title")
            views.setTextColor(R.id.widget_title, color)
            // A null server name sets empty text, which clears any server shown before.
            views.setTextViewText(R.id.widget_subtitle, status.serverName.orEmpty())
            // The button only relabels; both labels send the same toggle, and QuickToggle decides
            // whether to stop or to open the app.
            val actionLabel = when (status.phase) {
                TunnelPhase.IDLE, TunnelPhase.ERROR -> R.string.common_connect
                TunnelPhase.STARTING, TunnelPhase.RUNNING -> R.string.common_disconnect
            }
            views.setTextViewText(R.id.widget_action, context.getString(actionLabel))
            // The error message appears only in ERROR, and blank parts are dropped. With both an
            // error message and a latency the line shows two parts joined by a separator; with
            // neither it becomes empty.
            val meta = listOfNotNull(
                status.message?.takeIf { status.phase == TunnelPhase.ERROR },
                status.latencyMs?.let { context.getString(R.string.quick_control_latency, it) },
            ).filter { it.isNotBlank() }.joinToString(" \u2022 ")
            views.setTextViewText(R.id.widget_meta, meta)
            // The intent names the base class explicitly, so taps on every size class are handled
            // by this provider's onReceive.
            val toggle = Intent(context, MarkVpnToggleWidgetProvider::class.java).setAction(ACTION_TOGGLE)
            // The intent and request code are the same for every widget, so all widgets share one
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it in place.
            val broadcast = PendingIntent.getBroadcast(
                context,
                1001,
                toggle,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            views.setOnClickPendingIntent(R.id.widget_root, broadcast)
            views.setOnClickPendingIntent(R.id.widget_action, broadcast)
            return views
        }
    }
}
