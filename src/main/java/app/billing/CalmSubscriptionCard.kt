/*
 * Renders the body of a subscription card into an enclosing column: a header row with an icon, the
 * plan name and a status chip, then, when the data allows, a price line, a device-usage section
 * with a progress bar, and a remaining-time section with an optional end date and a second
 * progress bar. CalmSubscriptionCard carries every input as a constructor value and implements the
 * three-argument content function type, so it can be handed over as column content and reads those
 * values on each composition. Each conditional part sits in its own replace group with a fixed
 * key, so showing or hiding it leaves the slots of later parts in place. The two progress lambdas
 * are cached with rememberedValue and rebuilt only when their inputs change or the slot is still
 * empty.
 */
package app.billing

import app.theme.LayoutParams
import app.tunnel.ui.TunnelStatusChip
import app.tunnel.ui.formattedStringResource
import app.tunnel.ui.stringResource
import app.ui.util.AppUiUtils
import app.ui2.StatusTone
import app.vpn2.SubscriptionInfo
import m0.r1_2
import m0.u5_2
import m0.y5_2
import m0.z3_2
import site.elrivan.marktunnel.R
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Every field is read only inside invoke and never changed. A null price or expiresOn hides its
 * line, a deviceLimit above zero turns on the device section, and a non-null daysLeft turns on the
 * expiry bar, whose fill comes from progress.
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
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * The suppression covers the casts of remembered slot values back to () -> Float; each such
     * slot holds only what the matching branch below stored there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, flags: Int) {
        // Start alignment passed to the layout policies of both the device and remaining-time
        // sections.
        val columnAlignment: Alignment.Horizontal = Alignment.Start
        // Nothing changed since the last composition: skip the whole card content.
        if ((flags and 0x11) == 16 && composer.skipping) {
            // The masked test needs bit 0x10 set and bit 0x01 clear: flags 0x12 masks to 0x10 = 16
            // and may skip, while flags 0x11 masks to 0x11 and always composes.
            composer.skipToGroupEnd()
        } else {
            // Header row: icon and plan name on the left, status chip on the right.
            val rowFill: Modifier = androidx.compose.foundation.layout.d_2.a
            // SpaceBetween is used again for the device row, which pushes its label and its value
            // to opposite ends.
            val rowArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween
            // The same vertical alignment is also handed to the inner icon-and-title node's
            // policy.
            val rowAlignment: Alignment.Vertical = Alignment.CenterVertically
            val rowPolicy: MeasurePolicy = y.b1_2.b(rowArrangement, rowAlignment, composer, 54)
            val rowBuilder: Int = composer.P
            // Captured before the node is started and then attached with setDensity; every node
            // below repeats this capture.
            val rowDensity: CompositionLocalMap = composer.currentCompositionLocalMap
            val rowModifier: Modifier = c1.a_2.c(rowFill, composer)
            val createNode: Function0<*> = a2.j.b
            // Every layout node in this method follows this order: start a reusable node, create
            // it with createNode only while inserting and otherwise reuse the existing one, then
            // hand over the policy, locals map, captured integer and modifier with setLayout,
            // setDensity, setHash and setHashModifier.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(createNode)
            } else {
                composer.useNode()
            }
            val setLayout: Function2<*, *, *> = a2.j.f
            q0.d_2.Q(rowPolicy, composer, setLayout)
            val setDensity: Function2<*, *, *> = a2.j.e
            q0.d_2.Q(rowDensity, composer, setDensity)
            val setHash: Function2<*, *, *> = a2.j.g
            // setHash runs on first insertion, or on reuse when the remembered value differs from
            // rowBuilder, so an unchanged reused node skips that update.
            if (composer.inserting || composer.rememberedValue() != rowBuilder) {
                m4.c_2.s(rowBuilder, composer, rowBuilder, setHash)
            }
            val setHashModifier: Function2<*, *, *> = a2.j.d
            q0.d_2.Q(rowModifier, composer, setHashModifier)
            val narrativeFill: Modifier = y.d1_2.a(1.0F)
            val column2Board: MeasurePolicy = y.b1_2.b(y.g_2(12F), rowAlignment, composer, 54)
            val column2Builder: Int = composer.P
            val column2Density: CompositionLocalMap = composer.currentCompositionLocalMap
            val column2Modifier: Modifier = c1.a_2.c(narrativeFill, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(createNode)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(column2Board, composer, setLayout)
            q0.d_2.Q(column2Density, composer, setDensity)
            if (composer.inserting || composer.rememberedValue() != column2Builder) {
                m4.c_2.s(column2Builder, composer, column2Builder, setHash)
            }
            q0.d_2.Q(column2Modifier, composer, setHashModifier)
            val titleIcon: ImageVector = g5.x_2.W()
            val titleColors: Long = AppUiUtils.getAccentColor(composer)
            val baseModifier: Modifier.Companion = Modifier
            r1_2.a(titleIcon, null, androidx.compose.foundation.layout.d_2.i(baseModifier, 44F), titleColors, composer, 432, 0)
            val cardPlan: SubscriptionInfo? = this.plan
            // A missing or blank plan name falls back to the default string; for example a name of
            // two spaces counts as blank and selects the default.
            val titlePlan: String? = cardPlan?.planName?.takeIf { !it.isBlank() }
            // The string lookup is a composable call made only in the fallback case, so it gets
            // its own replace group to keep later slots stable whether or not it runs.
            composer.startReplaceGroup(-1558536337)
            val titleText: String = titlePlan ?: stringResource(R.string.calm_subscription_plan_default, composer)
            composer.p(false)
            val typographyLocal: ProvidableCompositionLocal<*> = y5_2.a
            // The cast requires the y5_2.a local to hold a Typography; every text style below is
            // read the same way.
            val titleStyle: TextStyle = (composer.k(typographyLocal) as Typography).headlineSmall
            // Main values such as the title, price, device count and remaining value use
            // getDividerColor, while section labels use getSecondaryColor.
            val titleDivider: Long = AppUiUtils.getDividerColor(composer)
            val strongWeight: FontWeight = FontWeight.SemiBold
            u5_2.b(titleText, null, titleDivider, 0L, strongWeight, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65498)
            composer.p(true)
            // A non-blank status label from the plan wins over the active or inactive default.
            val activeStatus: String? = cardPlan?.statusLabel?.takeIf { !it.isBlank() }
            composer.startReplaceGroup(1669212557)
            val isActive = this.isActive
            // For example statusLabel null with isActive true gives calm_subscription_active,
            // while a statusLabel of "Trial" is shown as it is.
            val statusValue: String = activeStatus ?: stringResource(
                if (isActive) R.string.calm_subscription_active else R.string.common_status_inactive,
                composer
            )
            composer.p(false)
            // The tone follows isActive alone, so a custom label from the plan still gets Active
            // tone whenever isActive is true and Neutral otherwise.
            val statusTone: StatusTone = if (isActive) {
                StatusTone.Active
            } else {
                StatusTone.Neutral
            }
            TunnelStatusChip(statusValue, statusTone, null, composer, 0)
            composer.p(true)
            // Price line, only when a price is known.
            composer.startReplaceGroup(1924115292)
            // Only null hides the price; a price of 0 still produces a line.
            val cardPrice1: Int? = this.price
            if (cardPrice1 != null) {
                // A missing or blank period falls back to calm_subscription_month; for example
                // price 499 with period null formats calm_subscription_price with 499 and that
                // month string.
                val cardPeriodLabel: String? = this.period?.takeIf { !it.isBlank() }
                // Same conditional-lookup grouping as for the title.
                composer.startReplaceGroup(1924120835)
                val periodLabel: String = cardPeriodLabel ?: stringResource(R.string.calm_subscription_month, composer)
                composer.p(false)
                val priceLine: String = formattedStringResource(R.string.calm_subscription_price, arrayOf<Any>(cardPrice1, periodLabel), composer)
                val priceStyle: TextStyle = (composer.k(typographyLocal) as Typography).titleLarge
                u5_2.b(priceLine, null, AppUiUtils.getDividerColor(composer), 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, priceStyle, composer, 196608, 0, 65498)
            }
            composer.p(false)
            // Device usage block, only when the plan limits devices.
            composer.startReplaceGroup(1924132225)
            // Composer.Empty marks a slot with nothing remembered yet, which forces the first
            // build of each progress lambda.
            val emptySlot: Any = Composer.Empty
            // The same card gap value configures both the device and the remaining-time section
            // layouts.
            val cardDimensions: LayoutParams = this.dimensions
            val cardDeviceLimit: Int = this.deviceLimit
            // A limit of zero or below hides the whole device section, even when devicesUsed is
            // above zero.
            if (cardDeviceLimit > 0) {
                val devicesGap: Float = cardDimensions.spacing.card.gap
                val devicesSpacer: MeasurePolicy = y.r_2.a(y.g_2(devicesGap), columnAlignment, composer, 0)
                val devicesBuilder: Int = composer.P
                val devicesDensity: CompositionLocalMap = composer.currentCompositionLocalMap
                val devicesModifier: Modifier = c1.a_2.c(baseModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.l(createNode)
                } else {
                    composer.useNode()
                }
                q0.d_2.Q(devicesSpacer, composer, setLayout)
                q0.d_2.Q(devicesDensity, composer, setDensity)
                if (composer.inserting || composer.rememberedValue() != devicesBuilder) {
                    m4.c_2.s(devicesBuilder, composer, devicesBuilder, setHash)
                }
                q0.d_2.Q(devicesModifier, composer, setHashModifier)
                // The row inside the device section keeps its label and value apart and aligns
                // them to the top.
                val devicesBoard: MeasurePolicy = y.b1_2.b(rowArrangement, Alignment.Top, composer, 6)
                val devicesRowBuilder: Int = composer.P
                val devicesRowDensity: CompositionLocalMap = composer.currentCompositionLocalMap
                val devicesRowModifier: Modifier = c1.a_2.c(rowFill, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.l(createNode)
                } else {
                    composer.useNode()
                }
                q0.d_2.Q(devicesBoard, composer, setLayout)
                q0.d_2.Q(devicesRowDensity, composer, setDensity)
                if (composer.inserting || composer.rememberedValue() != devicesRowBuilder) {
                    m4.c_2.s(devicesRowBuilder, composer, devicesRowBuilder, setHash)
                }
                q0.d_2.Q(devicesRowModifier, composer, setHashModifier)
                val devicesLabel: String = stringResource(R.string.calm_subscription_devices, composer)
                val devicesLabelStyle: TextStyle = (composer.k(typographyLocal) as Typography).bodyMedium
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
                // A negative count is shown as 0, so used -1 with limit 3 formats with 0 and 3;
                // the progress action below still gets the raw -1.
                val usedDevices: Int = this.devicesUsed
                val devicesValue: String = formattedStringResource(
                    R.string.calm_subscription_devices_value,
                    arrayOf<Any>(if (usedDevices < 0) 0 else usedDevices, cardDeviceLimit),
                    composer
                )
                val devicesValueStyle: TextStyle = (composer.k(typographyLocal) as Typography).titleSmall
                u5_2.b(devicesValue, null, AppUiUtils.getDividerColor(composer), 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, devicesValueStyle, composer, 196608, 0, 65498)
                composer.p(true)
                composer.startReplaceGroup(1669273697)
                // The non-short-circuit or runs both changed calls every time, so each records its
                // current value even when the first already reports a change.
                val devicesChanged: Boolean = composer.changed(usedDevices) or composer.changed(cardDeviceLimit)
                var devicesProgressSlot: Any? = composer.rememberedValue()
                // The action is rebuilt when either input changed or when nothing was stored yet;
                // otherwise the instance from the last composition is reused.
                if (devicesChanged || devicesProgressSlot === emptySlot) {
                    devicesProgressSlot = ProgressRatioAction(usedDevices, cardDeviceLimit)
                    composer.updateRememberedValue(devicesProgressSlot)
                }
                val devicesAction = devicesProgressSlot as () -> Float
                composer.p(false)
                // Both bars take their fill from a remembered () -> Float and get rowFill plus the
                // secondary color at 0.14; they differ only in the accent-versus-success color.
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
            val expired: MeasurePolicy = y.r_2.a(y.g_2(remainingGap), columnAlignment, composer, 0)
            val expiredBuilder: Int = composer.P
            val expiredDensity: CompositionLocalMap = composer.currentCompositionLocalMap
            val expiredModifier: Modifier = c1.a_2.c(baseModifier, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(createNode)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(expired, composer, setLayout)
            q0.d_2.Q(expiredDensity, composer, setDensity)
            if (composer.inserting || composer.rememberedValue() != expiredBuilder) {
                m4.c_2.s(expiredBuilder, composer, expiredBuilder, setHash)
            }
            q0.d_2.Q(expiredModifier, composer, setHashModifier)
            val expiredLabel: String = stringResource(R.string.calm_subscription_remaining, composer)
            val expiredLabelStyle: TextStyle = (composer.k(typographyLocal) as Typography).bodyMedium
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
            // isUnlimited takes priority over daysLeft, and the not-set text appears only when
            // neither applies; for example isUnlimited true with daysLeft 12 shows the unlimited
            // text, and daysLeft 0 still formats as a day count.
            if (cardUnlimited) {
                // Each branch makes a different composable lookup, so each gets its own group key.
                composer.startReplaceGroup(1669295651)
                expiredValue = stringResource(R.string.calm_subscription_unlimited, composer)
                composer.p(false)
            } else if (cardDaysLeft != null) {
                composer.startReplaceGroup(1669298638)
                expiredValue = formattedStringResource(R.string.calm_subscription_days_value, arrayOf<Any>(cardDaysLeft), composer)
                composer.p(false)
            } else {
                composer.startReplaceGroup(1669301558)
                expiredValue = stringResource(R.string.common_not_set, composer)
                composer.p(false)
            }
            val expiredValueStyle: TextStyle = (composer.k(typographyLocal) as Typography).headlineMedium
            u5_2.b(expiredValue, null, AppUiUtils.getDividerColor(composer), 0L, strongWeight, null, 0L, null, 0L, 0, false, 0, 0, expiredValueStyle, composer, 196608, 0, 65498)
            composer.startReplaceGroup(1669309781)
            val cardExpiresOn: String? = this.expiresOn
            // Only null hides the end date line; unlike plan name and period, an empty string is
            // not filtered and still yields a line.
            if (cardExpiresOn != null) {
                val expiredMessage: String = formattedStringResource(R.string.calm_subscription_until, arrayOf<Any>(cardExpiresOn), composer)
                val expiredDateStyle: TextStyle = (composer.k(typographyLocal) as Typography).bodyMedium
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
            composer.startReplaceGroup(1669318650)
            // The bar depends on daysLeft only, so an unlimited plan with a known day count shows
            // the unlimited text and still gets this bar.
            if (cardDaysLeft != null) {
                composer.startReplaceGroup(1669321403)
                val cardProgress: Float = this.progress
                // The lambda captures the progress value read now and is replaced only when
                // progress changes, so with progress 0.4 across recompositions the bar keeps
                // receiving the same instance.
                val progressChanged: Boolean = composer.changed(cardProgress)
                var expiryProgressSlot: Any? = composer.rememberedValue()
                if (progressChanged || expiryProgressSlot === emptySlot) {
                    val expiryProgressValue: () -> Float = { cardProgress }
                    expiryProgressSlot = expiryProgressValue
                    composer.updateRememberedValue(expiryProgressSlot)
                }
                val expiryAction = expiryProgressSlot as () -> Float
                composer.p(false)
                val expiryTrackColor: Long
                // An active plan tints this bar with the success color, an inactive one with the
                // accent color.
                if (isActive) {
                    composer.startReplaceGroup(1669324918)
                    expiryTrackColor = AppUiUtils.getSuccessColor(composer)
                } else {
                    composer.startReplaceGroup(1669325339)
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
