package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The spacing steps of the design tokens. */
data class SpacingTokens(
    val tiny: Dp,
    val small: Dp,
    val medium: Dp,
    val large: Dp,
    val chipHorizontal: Dp,
    val chipVertical: Dp,
)

/** The shape measures of the design tokens. */
data class ShapeTokens(val borderWidth: Dp, val cornerRadius: Dp)

/** The design tokens the components read. */
data class DesignTokens(val spacing: SpacingTokens, val shapes: ShapeTokens)

/** The layout dimensions of the components (values from [Dimens]). */
data class AppDimens(
    val horizontalPadding: Dp,
    val itemSpacing: Dp,
    val cardPadding: Dp,
    val tokens: DesignTokens,
)

private val defaultDimens = AppDimens(
    horizontalPadding = Dimens.horizontalPadding.dp,
    itemSpacing = Dimens.itemSpacing.dp,
    cardPadding = Dimens.cardPadding.dp,
    tokens = DesignTokens(
        spacing = SpacingTokens(
            tiny = 4.dp,
            small = Dimens.spacing.dp,
            medium = Dimens.itemSpacing.dp,
            large = Dimens.cardPadding.dp,
            chipHorizontal = 10.dp,
            chipVertical = 4.dp,
        ),
        shapes = ShapeTokens(borderWidth = 1.dp, cornerRadius = 999.dp),
    ),
)

/** The current layout dimensions. */
@Composable
fun appDimens(): AppDimens = defaultDimens
