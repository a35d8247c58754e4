package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The layout measures of a screen, in dp: the horizontal padding and width cap of the content,
 * the padding inside grouped rows, the inset of the dividers between rows, and the gaps between
 * items and sections. The defaults are the phone layout.
 */
class LayoutParams(
    val dimensions: Dimensions = Dimensions(),
    private val horizontalPaddingDp: Float = 16f,
    private val contentPaddingDp: Float = 16f,
    private val dividerInsetDp: Float = 16f,
    private val maxContentWidthDp: Float = 720f,
) {
    /** The gaps between the items of a group and between sections. */
    class Spacing(val itemGap: Float = 8f, val sectionGap: Float = 12f, val group: Group = Group()) {
        /** The item gap as Dp, as ProfileSectionContent reads it. */
        val itemSpacing: Dp get() = itemGap.dp
    }

    /** The gap between a group's header and its rows. */
    class Group(val itemSpacing: Float = 8f)

    /** The padding above and below a screen's or dialog's content. */
    class Content(val verticalPadding: Dp = 16.dp)

    class Dimensions(val spacing: Spacing = Spacing(), val content: Content = Content())

    /** The design tokens' gaps, as Dp. */
    class Tokens(val spacing: TokenSpacing = TokenSpacing())

    class TokenSpacing(val sectionGap: Dp = 12.dp)

    val tokens: Tokens = Tokens(TokenSpacing(dimensions.spacing.sectionGap.dp))

    val spacing: Spacing get() = dimensions.spacing

    fun horizontalPadding(): Dp = horizontalPaddingDp.dp

    /** The content's horizontal padding, as PromoDialogContent reads it. */
    val horizontalPadding: Dp get() = horizontalPaddingDp.dp

    fun contentPadding(): Float = contentPaddingDp

    /** The padding inside grouped rows, as ProfileSectionContent reads it. */
    val contentPadding: Dp get() = contentPaddingDp.dp

    fun dividerInset(): Float = dividerInsetDp

    fun maxContentWidth(): Float = maxContentWidthDp

    /** A card's small, medium and large gaps (app.ui2.TunnelCardContent), from [Dimens]. */
    class CardSpacing(val sm: Dp = Dimens.spacing.dp, val md: Dp = Dimens.itemSpacing.dp, val lg: Dp = Dimens.cardPadding.dp)

    class CardDimens(val spacing: CardSpacing = CardSpacing())

    val dimens: CardDimens = CardDimens()

    /** The padding inside a card that is not compact. */
    fun cardPadding(): Dp = Dimens.cardPadding.dp
}

/** Items spaced by the item gap of [spacing] (PromoDialogContent spaces its rows by a LayoutParams' spacing). */
fun Arrangement.spacedBy(spacing: LayoutParams.Spacing): Arrangement.HorizontalOrVertical = spacedBy(spacing.itemGap.dp)
