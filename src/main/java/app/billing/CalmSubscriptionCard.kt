package app.billing

import androidx.compose.foundation.layout.FillElement
import app.theme.LayoutParams
import app.tunnel.ui.TunnelStatusChip
import app.tunnel.ui.formattedStringResource
import app.tunnel.ui.stringResource
import app.ui.util.AppUiUtils
import app.ui2.StatusTone
import app.vpn2.SubscriptionInfo
import m0.r1_2
import m0.u5_2
import m0.x5_2
import m0.y5_2
import m0.z3_2
import app.recovery.d1_2
import app.recovery.e2_2
import app.recovery.l_2
import app.recovery.n0_2
import site.elrivan.marktunnel.R
import y.c1_2

/**
 * All shown values come from the constructor, so a redraw with different data needs a new
 * instance.
 */
class CalmSubscriptionCard(
    val price: Int?,
    val period: String?,
    val deviceLimit: Int,
    val dimensions: LayoutParams,
    val plan: SubscriptionInfo?,
    val isActive: Boolean,
    val devicesUsed: Int,
    val isUnlimited: Boolean,
    val daysLeft: Int?,
    val expiresOn: String?,
    val progress: Float
) : (y.u_2, q0.o_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: y.u_2, composer: q0.o_2, flags: Int) {
        // Used as the alignment of both the device and remaining-time blocks below.
        val columnAlignment: c1.g_2 = c1.b_2.t
        // Nothing changed since the last composition: skip the whole card content.
        if ((flags and 0x11) == 16 && composer.y()) {
            composer.M()
        } else {
            // Header row: icon and plan name on the left, status chip on the right.
            val rowFill: FillElement = androidx.compose.foundation.layout.d_2.a
            val rowArrangement: y.e_2 = y.j.f
            val rowAlignment: c1.h_2 = c1.b_2.r
            val rowPolicy: c1_2 = y.b1_2.b(rowArrangement, rowAlignment, composer, 54)
            val rowBuilder: Int = composer.P
            val rowDensity: d1_2 = composer.m()
            val rowModifier: c1.q_2 = c1.a_2.c(rowFill, composer)
            val createNode: a2.i_2 = a2.j.b
            // Each nested block repeats this same node setup in the same order; keep the header,
            // device and remaining-time blocks in step when editing one.
            composer.V()
            if (composer.O) {
                composer.l(createNode)
            } else {
                composer.e0()
            }
            val setLayout: a2.h_2 = a2.j.f
            q0.d_2.Q(rowPolicy, composer, setLayout)
            val setDensity: a2.h_2 = a2.j.e
            q0.d_2.Q(rowDensity, composer, setDensity)
            val setHash: a2.h_2 = a2.j.g
            if (composer.O || composer.H() != rowBuilder) {
                m4.c_2.s(rowBuilder, composer, rowBuilder, setHash)
            }
            val setHashModifier: a2.h_2 = a2.j.d
            q0.d_2.Q(rowModifier, composer, setHashModifier)
            val narrativeFill: c1.q_2 = y.d1_2.a(1.0F)
            val column2Board: c1_2 = y.b1_2.b(y.g_2(12F), rowAlignment, composer, 54)
            val column2Builder: Int = composer.P
            val column2Density: d1_2 = composer.m()
            val column2Modifier: c1.q_2 = c1.a_2.c(narrativeFill, composer)
            composer.V()
            if (composer.O) {
                composer.l(createNode)
            } else {
                composer.e0()
            }
            q0.d_2.Q(column2Board, composer, setLayout)
            q0.d_2.Q(column2Density, composer, setDensity)
            if (composer.O || composer.H() != column2Builder) {
                m4.c_2.s(column2Builder, composer, column2Builder, setHash)
            }
            q0.d_2.Q(column2Modifier, composer, setHashModifier)
            val titleIcon: p1.f_2 = g5.x_2.W()
            val titleColors: Long = AppUiUtils.getAccentColor(composer)
            val baseModifier: c1.n_2 = c1.n_2.a
            r1_2.a(titleIcon, null, androidx.compose.foundation.layout.d_2.i(baseModifier, 44F), titleColors, composer, 432, 0)
            val cardPlan: SubscriptionInfo? = this.plan
            // A blank plan name is treated the same as a missing one and falls back to the default
            // title.
            val titlePlan: String? = cardPlan?.planName?.takeIf { !it.isBlank() }
            composer.R(-1558536337)
            val titleText: String = titlePlan ?: stringResource(R.string.calm_subscription_plan_default, composer)
            composer.p(false)
            val typographyLocal: e2_2 = y5_2.a
            val titleStyle: j2.i0_2 = (composer.k(typographyLocal) as x5_2).f
            val titleDivider: Long = AppUiUtils.getDividerColor(composer)
            val strongWeight: o2.s_2 = o2.s_2.o
            u5_2.b(titleText, null, titleDivider, 0L, strongWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65498)
            composer.p(true)
            // A blank server label is ignored, like a missing one.
            val activeStatus: String? = cardPlan?.statusLabel?.takeIf { !it.isBlank() }
            composer.R(1669212557)
            val isActive = this.isActive
            // isActive picks the fallback text only when no status label is given.
            val statusValue: String = activeStatus ?: stringResource(
                if (isActive) R.string.calm_subscription_active else R.string.common_status_inactive,
                composer
            )
            composer.p(false)
            // The tone always follows isActive, even when a server label is shown, so the chip
            // colour can disagree with its text.
            val statusTone: StatusTone = if (isActive) {
                StatusTone.Active
            } else {
                StatusTone.Neutral
            }
            TunnelStatusChip(statusValue, statusTone, null, composer, 0)
            composer.p(true)
            // Price line, only when a price is known.
            composer.R(1924115292)
            // Only null hides the price line; a price of 0 is still shown.
            val cardPrice1: Int? = this.price
            if (cardPrice1 != null) {
                val cardPeriodLabel: String? = this.period?.takeIf { !it.isBlank() }
                composer.R(1924120835)
                // With price 299 and a null or blank period, the line is built from 299 and the
                // month label.
                val periodLabel: String = cardPeriodLabel ?: stringResource(R.string.calm_subscription_month, composer)
                composer.p(false)
                val priceLine: String = formattedStringResource(R.string.calm_subscription_price, arrayOf<Any>(cardPrice1, periodLabel), composer)
                val priceStyle: j2.i0_2 = (composer.k(typographyLocal) as x5_2).g
                u5_2.b(priceLine, null, AppUiUtils.getDividerColor(composer), 0L, o2.s_2.n, null, 0L, null, 0L, 0, false, 0, 0, priceStyle, composer, 196608, 0, 65498)
            }
            composer.p(false)
            // Device usage block, only when the plan limits devices.
            composer.R(1924132225)
            // Compared against the stored slot below to tell a first composition from a cached
            // value.
            val emptySlot: n0_2 = l_2.a
            val cardDimensions: LayoutParams = this.dimensions
            val cardDeviceLimit: Int = this.deviceLimit
            // A limit of 0 or below hides the whole device block, label and bar included.
            if (cardDeviceLimit > 0) {
                val devicesGap: Float = cardDimensions.spacing.card.gap
                val devicesSpacer: y.t_2 = y.r_2.a(y.g_2(devicesGap), columnAlignment, composer, 0)
                val devicesBuilder: Int = composer.P
                val devicesDensity: d1_2 = composer.m()
                val devicesModifier: c1.q_2 = c1.a_2.c(baseModifier, composer)
                composer.V()
                if (composer.O) {
                    composer.l(createNode)
                } else {
                    composer.e0()
                }
                q0.d_2.Q(devicesSpacer, composer, setLayout)
                q0.d_2.Q(devicesDensity, composer, setDensity)
                if (composer.O || composer.H() != devicesBuilder) {
                    m4.c_2.s(devicesBuilder, composer, devicesBuilder, setHash)
                }
                q0.d_2.Q(devicesModifier, composer, setHashModifier)
                val devicesBoard: c1_2 = y.b1_2.b(rowArrangement, c1.b_2.q, composer, 6)
                val devicesRowBuilder: Int = composer.P
                val devicesRowDensity: d1_2 = composer.m()
                val devicesRowModifier: c1.q_2 = c1.a_2.c(rowFill, composer)
                composer.V()
                if (composer.O) {
                    composer.l(createNode)
                } else {
                    composer.e0()
                }
                q0.d_2.Q(devicesBoard, composer, setLayout)
                q0.d_2.Q(devicesRowDensity, composer, setDensity)
                if (composer.O || composer.H() != devicesRowBuilder) {
                    m4.c_2.s(devicesRowBuilder, composer, devicesRowBuilder, setHash)
                }
                q0.d_2.Q(devicesRowModifier, composer, setHashModifier)
                val devicesLabel: String = stringResource(R.string.calm_subscription_devices, composer)
                val devicesLabelStyle: j2.i0_2 = (composer.k(typographyLocal) as x5_2).k
                u5_2.b(
                    devicesLabel,
                    null,
                    AppUiUtils.getSecondaryColor(composer),
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    devicesLabelStyle,
                    composer,
                    0,
                    0,
                    65530
                )
                val usedDevices: Int = this.devicesUsed
                val devicesValue: String = formattedStringResource(
                    R.string.calm_subscription_devices_value,
                    arrayOf<Any>(if (usedDevices < 0) 0 else usedDevices, cardDeviceLimit),
                    composer
                )
                val devicesValueStyle: j2.i0_2 = (composer.k(typographyLocal) as x5_2).i
                u5_2.b(devicesValue, null, AppUiUtils.getDividerColor(composer), 0L, o2.s_2.n, null, 0L, null, 0L, 0, false, 0, 0, devicesValueStyle, composer, 196608, 0, 65498)
                composer.p(true)
                composer.R(1669273697)
                // The change check and the ratio use the raw used count, not the clamped one shown
                // in the text.
                val devicesChanged: Boolean = composer.d(usedDevices) or composer.d(cardDeviceLimit)
                var devicesProgressSlot: Any? = composer.H()
                // The ratio object is rebuilt only when an input changed or nothing is stored yet;
                // otherwise the stored one is reused.
                if (devicesChanged || devicesProgressSlot === emptySlot) {
                    devicesProgressSlot = ProgressRatioAction(usedDevices, cardDeviceLimit)
                    composer.b0(devicesProgressSlot)
                }
                // The unchecked cast holds only while this slot stores a ProgressRatioAction that
                // is a () -> Float.
                val devicesAction = devicesProgressSlot as () -> Float
                composer.p(false)
                // The device bar always uses the accent colour, whatever the active state.
                z3_2.b(
                    devicesAction,
                    rowFill,
                    AppUiUtils.getAccentColor(composer),
                    j1.v_2.b(0.14F, AppUiUtils.getSecondaryColor(composer)),
                    0,
                    0.0F,
                    null,
                    composer,
                    48,
                    112
                )
                composer.p(true)
            }
            composer.p(false)
            // Remaining time block.
            val remainingGap: Float = cardDimensions.spacing.card.gap
            val expired: y.t_2 = y.r_2.a(y.g_2(remainingGap), columnAlignment, composer, 0)
            val expiredBuilder: Int = composer.P
            val expiredDensity: d1_2 = composer.m()
            val expiredModifier: c1.q_2 = c1.a_2.c(baseModifier, composer)
            composer.V()
            if (composer.O) {
                composer.l(createNode)
            } else {
                composer.e0()
            }
            q0.d_2.Q(expired, composer, setLayout)
            q0.d_2.Q(expiredDensity, composer, setDensity)
            if (composer.O || composer.H() != expiredBuilder) {
                m4.c_2.s(expiredBuilder, composer, expiredBuilder, setHash)
            }
            q0.d_2.Q(expiredModifier, composer, setHashModifier)
            val expiredLabel: String = stringResource(R.string.calm_subscription_remaining, composer)
            val expiredLabelStyle: j2.i0_2 = (composer.k(typographyLocal) as x5_2).k
            u5_2.b(
                expiredLabel,
                null,
                AppUiUtils.getSecondaryColor(composer),
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                expiredLabelStyle,
                composer,
                0,
                0,
                65530
            )
            val cardUnlimited: Boolean = this.isUnlimited
            val cardDaysLeft: Int? = this.daysLeft
            val expiredValue: String
            // Unlimited takes precedence: with isUnlimited true and daysLeft 10 the value reads as
            // unlimited.
            if (cardUnlimited) {
                // Each of the three branches opens and closes its own pair of calls; keep them
                // paired when adding a branch.
                composer.R(1669295651)
                expiredValue = stringResource(R.string.calm_subscription_unlimited, composer)
                composer.p(false)
            } else if (cardDaysLeft != null) {
                composer.R(1669298638)
                // Only null falls through; 0 or a negative day count is still formatted as a
                // number.
                expiredValue = formattedStringResource(R.string.calm_subscription_days_value, arrayOf<Any>(cardDaysLeft), composer)
                composer.p(false)
            } else {
                composer.R(1669301558)
                // Reached only when the plan is not unlimited and daysLeft is null.
                expiredValue = stringResource(R.string.common_not_set, composer)
                composer.p(false)
            }
            val expiredValueStyle: j2.i0_2 = (composer.k(typographyLocal) as x5_2).e
            u5_2.b(expiredValue, null, AppUiUtils.getDividerColor(composer), 0L, strongWeight, null, 0L, null, 0L, 0, false, 0, 0, expiredValueStyle, composer, 196608, 0, 65498)
            composer.R(1669309781)
            val cardExpiresOn: String? = this.expiresOn
            // The date line depends only on expiresOn, so it also shows for unlimited plans; the
            // string is used as given.
            if (cardExpiresOn != null) {
                val expiredMessage: String = formattedStringResource(R.string.calm_subscription_until, arrayOf<Any>(cardExpiresOn), composer)
                val expiredDateStyle: j2.i0_2 = (composer.k(typographyLocal) as x5_2).k
                u5_2.b(
                    expiredMessage,
                    null,
                    AppUiUtils.getMutedColor(composer),
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    expiredDateStyle,
                    composer,
                    0,
                    0,
                    65530
                )
            }
            composer.p(false)
            // Expiry progress bar, only when the remaining days are known.
            composer.R(1669318650)
            // The bar depends only on daysLeft, not on isUnlimited, so an unlimited plan with
            // known days still shows it.
            if (cardDaysLeft != null) {
                composer.R(1669321403)
                // The progress value is passed on unchanged; no clamping happens here.
                val cardProgress: Float = this.progress
                val progressChanged: Boolean = composer.c(cardProgress)
                var expiryProgressSlot: Any? = composer.H()
                if (progressChanged || expiryProgressSlot === emptySlot) {
                    // The lambda captures this composition's value; a new one is stored only when
                    // progressChanged or the slot is still empty.
                    val expiryProgressValue: () -> Float = { cardProgress }
                    expiryProgressSlot = expiryProgressValue
                    composer.b0(expiryProgressSlot)
                }
                val expiryAction = expiryProgressSlot as () -> Float
                composer.p(false)
                val expiryTrackColor: Long
                // Green success colour for an active plan, accent otherwise, unlike the device
                // bar.
                if (isActive) {
                    composer.R(1669324918)
                    expiryTrackColor = AppUiUtils.getSuccessColor(composer)
                } else {
                    composer.R(1669325339)
                    expiryTrackColor = AppUiUtils.getAccentColor(composer)
                }
                composer.p(false)
                z3_2.b(
                    expiryAction,
                    rowFill,
                    expiryTrackColor,
                    j1.v_2.b(0.14F, AppUiUtils.getSecondaryColor(composer)),
                    0,
                    0.0F,
                    null,
                    composer,
                    48,
                    112
                )
            }
            composer.p(false)
            composer.p(true)
        }
    }
}
