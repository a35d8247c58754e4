/*
 * Shared Compose building blocks for screens: selectable chips, label/value rows, section headers,
 * list items, cards, dividers, status badges and full-screen containers. Sizes and colours come
 * from the appDimens token scales, LocalAppColors and the colour helper functions, so changing a
 * token restyles every caller at once. Container pieces nest: SpacedContainer places its Column
 * inside PaddedSurface, which supplies the screen background. Selection is never stored here;
 * ChoiceList and SelectableButton receive it from the caller and only pass clicks back.
 */
package app.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.colors.accentColor
import app.colors.foregroundColor
import app.colors.outlineColor
import app.colors.secondaryTextColor
import app.palette.LocalAppColors
import app.theme.SelectableSurface
import app.theme.appDimens

/**
 * Wraps one chip per item onto as many lines as needed, with the same small gap between chips and
 * between lines. A chip is selected when item == selected, so equal duplicates all show selected.
 * A null item is labelled "null" by toString(). An empty list draws an empty row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChoiceList(
    items: List<Any?>,
    selected: Any?,
    onSelected: (Any?) -> Unit,
    modifier: Modifier
) {
    val dimens = appDimens()
    val gap = dimens.tokens.spacing.small
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(gap),
        verticalArrangement = Arrangement.spacedBy(gap)
    ) {
        // The lambda captures the item itself, so onSelected gets the value rather than an index.
        items.forEach { item ->
            LabeledSwitch(item.toString(), item == selected) { onSelected(item) }
        }
    }
}

/**
 * Stateless FilterChip wrapper: the chip only looks selected if the caller passes the new state
 * back after onClick.
 */
@Composable
fun LabeledSwitch(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) }
    )
}

/**
 * Round badge whose outline is the foreground colour at 26% alpha, drawn over the avatar
 * background and scaled by size.
 */
@Composable
fun LabelChip(
    modifier: Modifier = Modifier,
    size: Dp = 88.dp,
    text: String = "M"
) {
    // A single letter gets the larger style.
    val textStyle = if (text.length > 1) {
        MaterialTheme.typography.titleMedium
    } else {
        // An empty string also lands here, because only lengths above one switch to titleMedium.
        MaterialTheme.typography.headlineLarge
    }
    Box(
        modifier = modifier
            .size(size)
            .background(LocalAppColors.current.avatarBackground, CircleShape)
            .border(
                appDimens().tokens.shapes.borderWidth,
                foregroundColor().copy(alpha = 0.26f),
                CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text,
            color = foregroundColor(),
            fontWeight = FontWeight.Bold,
            style = textStyle
        )
    }
}

/**
 * Label and value share the width left after the large spacing in a 42:58 ratio; with 300dp left,
 * the label gets 126dp and the value 174dp. Top alignment keeps the first lines level when either
 * text wraps.
 */
@Composable
fun KeyValueRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    val dimens = appDimens()
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimens.tokens.spacing.large),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            label,
            Modifier.weight(0.42f),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.bodyMedium
        )
        // End alignment pushes the value to the right edge of its share, even when it is short.
        Text(
            value,
            Modifier.weight(0.58f),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Turns the Boolean into a SelectionState for SelectableSurface. enabled defaults to false and is
 * passed straight through, so callers must set it explicitly when they need true.
 */
@Composable
fun SelectableButton(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enabled: Boolean = false,
    content: @Composable () -> Unit
) {
    SelectableSurface(
        modifier,
        if (selected) SelectionState.Selected else SelectionState.Default,
        enabled,
        content = content
    )
}

/**
 * Fills the space allowed by the caller's modifier and paints the screen background behind
 * content; it adds no inner padding itself.
 */
@Composable
fun PaddedSurface(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(LocalAppColors.current.screenBackground)
    ) {
        content()
    }
}

/**
 * Title, optional subtitle and caller content are stacked with medium spacing and use the full
 * width.
 */
@Composable
fun SectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val dimens = appDimens()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimens.tokens.spacing.medium),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            title,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleSmall
        )
        // A null or blank subtitle is skipped entirely, so the spacedBy arrangement adds no empty
        // gap for it.
        val shownSubtitle = subtitle?.takeIf { it.isNotBlank() }
        if (shownSubtitle != null) {
            Text(
                shownSubtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        content()
    }
}

@Composable
fun PlainText(text: String) {
    Text(
        text,
        color = foregroundColor(),
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * Both elevations are zero, so the card is set apart only by its border and its cardBackground
 * fill.
 */
@Composable
fun ContainerBox(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val dimens = appDimens()
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = LocalAppColors.current.cardBackground,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(dimens.tokens.shapes.borderWidth, outlineColor())
    ) {
        content()
    }
}

/**
 * subtitle has no default, so every caller must pass it, even if only null.
 */
@Composable
fun TitledItem(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String?,
    trailing: @Composable RowScope.() -> Unit = {},
    onClick: (() -> Unit)? = null
) {
    val dimens = appDimens()
    val spacing = dimens.tokens.spacing
    // clickable comes before padding, so the touch area includes the padding around the text. With
    // onClick null the row gets no click handling at all.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = dimens.horizontalPadding, vertical = spacing.medium),
        horizontalArrangement = Arrangement.spacedBy(spacing.large),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all width the trailing slot does not need, so long
        // titles wrap instead of pushing trailing content off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.tiny),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleSmall
            )
            // Same rule as in SectionHeader: null or blank subtitles are not drawn.
            val shownSubtitle = subtitle?.takeIf { it.isNotBlank() }
            if (shownSubtitle != null) {
                Text(
                    shownSubtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            trailing()
        }
    }
}

/**
 * Inset by horizontalPadding, the same inset TitledItem uses, so dividers line up with item text.
 */
@Composable
fun DividerLine() {
    val dimens = appDimens()
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = dimens.horizontalPadding),
        thickness = dimens.tokens.shapes.borderWidth,
        color = outlineColor().copy(alpha = 0.8f)
    )
}

/**
 * Compact single-line badge; text that is too long is cut off with an ellipsis.
 */
@Composable
fun StatusChip(
    text: String,
    modifier: Modifier = Modifier,
    tone: ChipTone
) {
    val dimens = appDimens()
    // Container, border and text colours for each tone.
    val (containerColor, borderColor, textColor) = when (tone.ordinal) {
        // Tones 0 to 2 share one pattern: their colour at 12% alpha for the fill, 24% for the
        // border and full strength for the text.
        0 -> Triple(
            accentColor().copy(alpha = 0.12f),
            accentColor().copy(alpha = 0.24f),
            accentColor()
        )
        1 -> Triple(
            LocalAppColors.current.highlight.copy(alpha = 0.12f),
            LocalAppColors.current.highlight.copy(alpha = 0.24f),
            LocalAppColors.current.highlight
        )
        2 -> Triple(
            foregroundColor().copy(alpha = 0.12f),
            foregroundColor().copy(alpha = 0.24f),
            foregroundColor()
        )
        // Tone 3 uses a very faint neutral fill, the plain outline colour and secondary text.
        // Because tones are matched by ordinal, reordering ChipTone's constants changes each
        // tone's colours, and any ordinal above 3 throws.
        3 -> Triple(
            LocalAppColors.current.neutral.copy(alpha = 0.04f),
            outlineColor(),
            secondaryTextColor()
        )
        else -> throw NoWhenBranchMatchedException()
    }
    val tokens = dimens.tokens
    // Background and border use the same rounded shape, so the outline follows the filled corners.
    Box(
        modifier = modifier
            .background(containerColor, RoundedCornerShape(tokens.shapes.cornerRadius))
            .border(
                tokens.shapes.borderWidth,
                borderColor,
                RoundedCornerShape(tokens.shapes.cornerRadius)
            )
            .padding(
                horizontal = tokens.spacing.chipHorizontal,
                vertical = tokens.spacing.chipVertical
            )
    ) {
        Text(
            text,
            color = textColor,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * When the caller leaves them out, the default padding and spacing are read from appDimens()
 * during composition.
 */
@Composable
fun SpacedContainer(
    modifier: Modifier = Modifier,
    contentPadding: Dp = appDimens().cardPadding,
    scrollable: Boolean = true,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(appDimens().itemSpacing),
    content: @Composable ColumnScope.() -> Unit
) {
    PaddedSurface(modifier) {
        // verticalScroll is applied before padding, so the padding sits inside the scrolling
        // content and moves with it. With scrollable false, content taller than the screen is
        // clipped instead.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(contentPadding),
            verticalArrangement = verticalArrangement,
            content = content
        )
    }
}
