/*
 * Immutable bundle of twenty-three float measures for buttons, bars, navigation, tiles, header
 * actions, the main control, metrics, the QR code, dialogs and bottom sheets. The constructor
 * stores each argument unchanged, and equals, hashCode and toString visit the same twenty-three
 * fields in declaration order, so a field has to be edited in the constructor and all three
 * methods together. Nothing here derives one measure from another or enforces a range; any float,
 * negative values and NaN included, is accepted.
 */
package app.theme;

import app.util.BuilderUtils;

public final class AppComponentSizes {
    public final float primaryButtonHeight;
    public final float compactButtonHeight;
    public final float inputMinHeight;
    public final float topBarHeight;
    public final float bottomBarHeight;
    /**
     * Stored independently of bottomBarHeight; nothing in this class requires it to be smaller or
     * relates the two.
     */
    public final float bottomBarInnerHeight;
    public final float bottomBarItemSpotWidth;
    public final float bottomBarItemSpotHeight;
    public final float bottomBarIndicator;
    public final float navigationRailPadding;
    public final float fabSize;
    /**
     * AppSpacing declares a field of the same name. The two are stored separately, so changing one
     * leaves the other as it was.
     */
    public final float settingsRowMinHeight;
    /**
     * This value is likewise separate from AppSpacing.protocolRowHeight; each class keeps its own
     * copy of these row sizes.
     */
    public final float protocolRowMinHeight;
    public final float actionTileMinHeight;
    public final float actionTileMinWidth;
    public final float headerActionContainer;
    public final float headerActionCorner;
    public final float mainControlSize;
    public final float mainControlIcon;
    public final float serverMetricsHeight;
    public final float qrCodeSize;
    /**
     * AppMaxWidths also has a dialog field. This dialogWidth is a separate value, and neither
     * class reads the other.
     */
    public final float dialogWidth;
    public final float bottomSheetWidth;

    /**
     * The parameters follow field declaration order exactly. With twenty-three floats in a row, a
     * swapped or skipped argument still compiles and only shows up as a wrong size at runtime.
     * Adding a field means adding a parameter in the matching position here, in every caller, and
     * in equals, hashCode and toString.
     */
    public AppComponentSizes(float primaryButtonHeight, float compactButtonHeight, float inputMinHeight,
                             float topBarHeight, float bottomBarHeight, float bottomBarInnerHeight,
                             float bottomBarItemSpotWidth, float bottomBarItemSpotHeight,
                             float bottomBarIndicator, float navigationRailPadding,
                             float fabSize, float settingsRowMinHeight,
                             float protocolRowMinHeight, float actionTileMinHeight,
                             float actionTileMinWidth, float headerActionContainer,
                             float headerActionCorner, float mainControlSize,
                             float mainControlIcon, float serverMetricsHeight,
                             float qrCodeSize, float dialogWidth, float bottomSheetWidth) {
        this.primaryButtonHeight = primaryButtonHeight;
        this.compactButtonHeight = compactButtonHeight;
        this.inputMinHeight = inputMinHeight;
        this.topBarHeight = topBarHeight;
        this.bottomBarHeight = bottomBarHeight;
        this.bottomBarInnerHeight = bottomBarInnerHeight;
        this.bottomBarItemSpotWidth = bottomBarItemSpotWidth;
        this.bottomBarItemSpotHeight = bottomBarItemSpotHeight;
        this.bottomBarIndicator = bottomBarIndicator;
        this.navigationRailPadding = navigationRailPadding;
        this.fabSize = fabSize;
        this.settingsRowMinHeight = settingsRowMinHeight;
        this.protocolRowMinHeight = protocolRowMinHeight;
        this.actionTileMinHeight = actionTileMinHeight;
        this.actionTileMinWidth = actionTileMinWidth;
        this.headerActionContainer = headerActionContainer;
        this.headerActionCorner = headerActionCorner;
        this.mainControlSize = mainControlSize;
        this.mainControlIcon = mainControlIcon;
        this.serverMetricsHeight = serverMetricsHeight;
        this.qrCodeSize = qrCodeSize;
        this.dialogWidth = dialogWidth;
        this.bottomSheetWidth = bottomSheetWidth;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same-reference check returns true before any field is compared, so an instance that
        // holds NaN sizes still equals itself.
        if (this == obj) {
            return true;
        }
        // Any argument that is not an AppComponentSizes, null included, returns false, because
        // instanceof is false for null.
        if (!(obj instanceof AppComponentSizes)) {
            return false;
        }
        AppComponentSizes appComponentSizes = (AppComponentSizes) obj;
        // The && chain applies one helper to each field pair in declaration order and returns
        // false at the first rejected pair. A field left out of this chain would let instances
        // that differ only in that field compare equal.
        if (v2.e_2.a(this.primaryButtonHeight, appComponentSizes.primaryButtonHeight) && v2.e_2.a(this.compactButtonHeight, appComponentSizes.compactButtonHeight) && v2.e_2.a(this.inputMinHeight, appComponentSizes.inputMinHeight) && v2.e_2.a(this.topBarHeight, appComponentSizes.topBarHeight) && v2.e_2.a(this.bottomBarHeight, appComponentSizes.bottomBarHeight) && v2.e_2.a(this.bottomBarInnerHeight, appComponentSizes.bottomBarInnerHeight) && v2.e_2.a(this.bottomBarItemSpotWidth, appComponentSizes.bottomBarItemSpotWidth) && v2.e_2.a(this.bottomBarItemSpotHeight, appComponentSizes.bottomBarItemSpotHeight) && v2.e_2.a(this.bottomBarIndicator, appComponentSizes.bottomBarIndicator) && v2.e_2.a(this.navigationRailPadding, appComponentSizes.navigationRailPadding) && v2.e_2.a(this.fabSize, appComponentSizes.fabSize) && v2.e_2.a(this.settingsRowMinHeight, appComponentSizes.settingsRowMinHeight) && v2.e_2.a(this.protocolRowMinHeight, appComponentSizes.protocolRowMinHeight) && v2.e_2.a(this.actionTileMinHeight, appComponentSizes.actionTileMinHeight) && v2.e_2.a(this.actionTileMinWidth, appComponentSizes.actionTileMinWidth) && v2.e_2.a(this.headerActionContainer, appComponentSizes.headerActionContainer) && v2.e_2.a(this.headerActionCorner, appComponentSizes.headerActionCorner) && v2.e_2.a(this.mainControlSize, appComponentSizes.mainControlSize) && v2.e_2.a(this.mainControlIcon, appComponentSizes.mainControlIcon) && v2.e_2.a(this.serverMetricsHeight, appComponentSizes.serverMetricsHeight) && v2.e_2.a(this.qrCodeSize, appComponentSizes.qrCodeSize) && v2.e_2.a(this.dialogWidth, appComponentSizes.dialogWidth) && v2.e_2.a(this.bottomSheetWidth, appComponentSizes.bottomSheetWidth)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // primaryButtonHeight's Float.hashCode times 31 seeds the innermost call. Twenty-one
        // nested hashFloat calls, each given 31, fold in compactButtonHeight through dialogWidth,
        // and bottomSheetWidth's Float.hashCode is added after the nesting. The closing '31)'
        // groups must number twenty-one, one per hashFloat call, and int overflow wraps without
        // error.
        return Float.hashCode(this.bottomSheetWidth) + BuilderUtils.hashFloat(this.dialogWidth,
                BuilderUtils.hashFloat(this.qrCodeSize,
                BuilderUtils.hashFloat(this.serverMetricsHeight,
                BuilderUtils.hashFloat(this.mainControlIcon,
                BuilderUtils.hashFloat(this.mainControlSize,
                BuilderUtils.hashFloat(this.headerActionCorner,
                BuilderUtils.hashFloat(this.headerActionContainer,
                BuilderUtils.hashFloat(this.actionTileMinWidth,
                BuilderUtils.hashFloat(this.actionTileMinHeight,
                BuilderUtils.hashFloat(this.protocolRowMinHeight,
                BuilderUtils.hashFloat(this.settingsRowMinHeight,
                BuilderUtils.hashFloat(this.fabSize,
                BuilderUtils.hashFloat(this.navigationRailPadding,
                BuilderUtils.hashFloat(this.bottomBarIndicator,
                BuilderUtils.hashFloat(this.bottomBarItemSpotHeight,
                BuilderUtils.hashFloat(this.bottomBarItemSpotWidth,
                BuilderUtils.hashFloat(this.bottomBarInnerHeight,
                BuilderUtils.hashFloat(this.bottomBarHeight,
                BuilderUtils.hashFloat(this.topBarHeight,
                BuilderUtils.hashFloat(this.inputMinHeight,
                BuilderUtils.hashFloat(this.compactButtonHeight, Float.hashCode(this.primaryButtonHeight) * 31,
                31), 31), 31), 31), 31), 31), 31),
                31), 31), 31), 31), 31), 31), 31),
                31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Every field is converted with the same helper before any text is built, so all values
        // appear in one format in the result.
        String floatToString = v2.e_2.b(this.primaryButtonHeight);
        String floatToString2 = v2.e_2.b(this.compactButtonHeight);
        String floatToString3 = v2.e_2.b(this.inputMinHeight);
        String floatToString4 = v2.e_2.b(this.topBarHeight);
        String floatToString5 = v2.e_2.b(this.bottomBarHeight);
        String floatToString6 = v2.e_2.b(this.bottomBarInnerHeight);
        String floatToString7 = v2.e_2.b(this.bottomBarItemSpotWidth);
        String floatToString8 = v2.e_2.b(this.bottomBarItemSpotHeight);
        String floatToString9 = v2.e_2.b(this.bottomBarIndicator);
        String floatToString10 = v2.e_2.b(this.navigationRailPadding);
        String floatToString11 = v2.e_2.b(this.fabSize);
        String floatToString12 = v2.e_2.b(this.settingsRowMinHeight);
        String floatToString13 = v2.e_2.b(this.protocolRowMinHeight);
        String floatToString14 = v2.e_2.b(this.actionTileMinHeight);
        String floatToString15 = v2.e_2.b(this.actionTileMinWidth);
        String floatToString16 = v2.e_2.b(this.headerActionContainer);
        String floatToString17 = v2.e_2.b(this.headerActionCorner);
        String floatToString18 = v2.e_2.b(this.mainControlSize);
        String floatToString19 = v2.e_2.b(this.mainControlIcon);
        String floatToString20 = v2.e_2.b(this.serverMetricsHeight);
        String floatToString21 = v2.e_2.b(this.qrCodeSize);
        String floatToString22 = v2.e_2.b(this.dialogWidth);
        String floatToString23 = v2.e_2.b(this.bottomSheetWidth);
        // The builder starts with the class name and the first label; each later label begins with
        // ', ' and ends with '='.
        StringBuilder sb = new StringBuilder("AppComponentSizes(primaryButtonHeight=");
        sb.append(floatToString);
        sb.append(", compactButtonHeight=");
        sb.append(floatToString2);
        sb.append(", inputMinHeight=");
        sb.append(floatToString3);
        sb.append(", topBarHeight=");
        // From here on, the helper calls take value, label, value, label. The trailing label of
        // each call names the value appended on the next line, so labels and values must stay
        // paired when fields are inserted.
        BuilderUtils.appendFields(sb, floatToString4, ", bottomBarHeight=", floatToString5, ", bottomBarInnerHeight=");
        sb.append(floatToString6);
        sb.append(", bottomBarItemSpotWidth=");
        BuilderUtils.appendFields(sb, floatToString7, ", bottomBarItemSpotHeight=", floatToString8, ", bottomBarIndicator=");
        sb.append(floatToString9);
        sb.append(", navigationRailPadding=");
        BuilderUtils.appendFields(sb, floatToString10, ", fabSize=", floatToString11, ", settingsRowMinHeight=");
        sb.append(floatToString12);
        sb.append(", protocolRowMinHeight=");
        BuilderUtils.appendFields(sb, floatToString13, ", actionTileMinHeight=", floatToString14, ", actionTileMinWidth=");
        sb.append(floatToString15);
        sb.append(", headerActionContainer=");
        BuilderUtils.appendFields(sb, floatToString16, ", headerActionCorner=", floatToString17, ", mainControlSize=");
        sb.append(floatToString18);
        sb.append(", mainControlIcon=");
        BuilderUtils.appendFields(sb, floatToString19, ", serverMetricsHeight=", floatToString20, ", qrCodeSize=");
        sb.append(floatToString21);
        sb.append(", dialogWidth=");
        // The last call carries ')' in the final label slot, which closes the text before
        // toString.
        BuilderUtils.appendFields(sb, floatToString22, ", bottomSheetWidth=", floatToString23, ")");
        return sb.toString();
    }
}
