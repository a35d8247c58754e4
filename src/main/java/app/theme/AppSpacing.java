/*
 * Immutable table of twenty float spacing values: a hairline, an xxs to xxl size scale, hero
 * measures, row heights, insets, chip and content padding, and section and pane values. The
 * constructor stores each argument as given and enforces no ordering, so xs need not be smaller
 * than sm. equals, hashCode and toString all cover the twenty fields in declaration order, and a
 * new field has to be added to each of them and to the constructor.
 */
package app.theme;

import app.action.HashUtil;

import app.util.BuilderUtils;

public final class AppSpacing {
    public final float hairline;
    public final float xxs;
    public final float xs;
    public final float sm;
    public final float md;
    public final float lg;
    public final float xl;
    public final float xxl;
    public final float heroGap;
    public final float heroCardPadding;
    public final float heroArtworkHeight;
    /**
     * AppComponentSizes keeps a separate protocolRowMinHeight, and this value is not linked to it.
     */
    public final float protocolRowHeight;
    /**
     * AppComponentSizes has its own settingsRowMinHeight. The two are stored separately, and
     * nothing here keeps them equal.
     */
    public final float settingsRowMinHeight;
    public final float bottomBarInset;
    public final float chipHorizontal;
    public final float chipVertical;
    public final float contentHorizontal;
    public final float contentVertical;
    public final float section;
    public final float pane;

    /**
     * There are twenty float parameters in declaration order. Any transposition, for example
     * passing md where sm belongs, compiles and only shows up as a wrong value at runtime.
     */
    public AppSpacing(float hairline, float xxs, float xs, float sm, float md,
                      float lg, float xl, float xxl, float heroGap, float heroCardPadding,
                      float heroArtworkHeight, float protocolRowHeight, float settingsRowMinHeight,
                      float bottomBarInset, float chipHorizontal, float chipVertical,
                      float contentHorizontal, float contentVertical, float section, float pane) {
        this.hairline = hairline;
        this.xxs = xxs;
        this.xs = xs;
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
        this.xxl = xxl;
        this.heroGap = heroGap;
        this.heroCardPadding = heroCardPadding;
        this.heroArtworkHeight = heroArtworkHeight;
        this.protocolRowHeight = protocolRowHeight;
        this.settingsRowMinHeight = settingsRowMinHeight;
        this.bottomBarInset = bottomBarInset;
        this.chipHorizontal = chipHorizontal;
        this.chipVertical = chipVertical;
        this.contentHorizontal = contentHorizontal;
        this.contentVertical = contentVertical;
        this.section = section;
        this.pane = pane;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns true before any field is compared, and instanceof rejects null and
        // every other type.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppSpacing)) {
            return false;
        }
        AppSpacing appSpacing = (AppSpacing) obj;
        // One helper compares each of the twenty field pairs left to right, and the chain returns
        // false at the first pair it rejects. A field omitted here would be ignored by equality.
        if (v2.e_2.a(this.hairline, appSpacing.hairline) && v2.e_2.a(this.xxs, appSpacing.xxs) && v2.e_2.a(this.xs, appSpacing.xs) && v2.e_2.a(this.sm, appSpacing.sm) && v2.e_2.a(this.md, appSpacing.md) && v2.e_2.a(this.lg, appSpacing.lg) && v2.e_2.a(this.xl, appSpacing.xl) && v2.e_2.a(this.xxl, appSpacing.xxl) && v2.e_2.a(this.heroGap, appSpacing.heroGap) && v2.e_2.a(this.heroCardPadding, appSpacing.heroCardPadding) && v2.e_2.a(this.heroArtworkHeight, appSpacing.heroArtworkHeight) && v2.e_2.a(this.protocolRowHeight, appSpacing.protocolRowHeight) && v2.e_2.a(this.settingsRowMinHeight, appSpacing.settingsRowMinHeight) && v2.e_2.a(this.bottomBarInset, appSpacing.bottomBarInset) && v2.e_2.a(this.chipHorizontal, appSpacing.chipHorizontal) && v2.e_2.a(this.chipVertical, appSpacing.chipVertical) && v2.e_2.a(this.contentHorizontal, appSpacing.contentHorizontal) && v2.e_2.a(this.contentVertical, appSpacing.contentVertical) && v2.e_2.a(this.section, appSpacing.section) && v2.e_2.a(this.pane, appSpacing.pane)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the inside out. hairline's Float.hashCode times 31 is the seed,
        // eighteen nested hashFloat calls, each given 31, add xxs through section, and pane's
        // Float.hashCode is added outside. The three lines of closing '31)' hold eighteen entries,
        // one per call, and overflow wraps.
        return Float.hashCode(this.pane) + BuilderUtils.hashFloat(this.section,
                BuilderUtils.hashFloat(this.contentVertical,
                BuilderUtils.hashFloat(this.contentHorizontal,
                BuilderUtils.hashFloat(this.chipVertical,
                BuilderUtils.hashFloat(this.chipHorizontal,
                BuilderUtils.hashFloat(this.bottomBarInset,
                BuilderUtils.hashFloat(this.settingsRowMinHeight,
                BuilderUtils.hashFloat(this.protocolRowHeight,
                BuilderUtils.hashFloat(this.heroArtworkHeight,
                BuilderUtils.hashFloat(this.heroCardPadding,
                BuilderUtils.hashFloat(this.heroGap,
                BuilderUtils.hashFloat(this.xxl,
                BuilderUtils.hashFloat(this.xl,
                BuilderUtils.hashFloat(this.lg,
                BuilderUtils.hashFloat(this.md,
                BuilderUtils.hashFloat(this.sm,
                BuilderUtils.hashFloat(this.xs,
                BuilderUtils.hashFloat(this.xxs, Float.hashCode(this.hairline) * 31,
                31), 31), 31), 31), 31), 31),
                31), 31), 31), 31), 31), 31),
                31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // All twenty values are converted by the same helper before the builder is created.
        String floatToString = v2.e_2.b(this.hairline);
        String floatToString2 = v2.e_2.b(this.xxs);
        String floatToString3 = v2.e_2.b(this.xs);
        String floatToString4 = v2.e_2.b(this.sm);
        String floatToString5 = v2.e_2.b(this.md);
        String floatToString6 = v2.e_2.b(this.lg);
        String floatToString7 = v2.e_2.b(this.xl);
        String floatToString8 = v2.e_2.b(this.xxl);
        String floatToString9 = v2.e_2.b(this.heroGap);
        String floatToString10 = v2.e_2.b(this.heroCardPadding);
        String floatToString11 = v2.e_2.b(this.heroArtworkHeight);
        String floatToString12 = v2.e_2.b(this.protocolRowHeight);
        String floatToString13 = v2.e_2.b(this.settingsRowMinHeight);
        String floatToString14 = v2.e_2.b(this.bottomBarInset);
        String floatToString15 = v2.e_2.b(this.chipHorizontal);
        String floatToString16 = v2.e_2.b(this.chipVertical);
        String floatToString17 = v2.e_2.b(this.contentHorizontal);
        String floatToString18 = v2.e_2.b(this.contentVertical);
        String floatToString19 = v2.e_2.b(this.section);
        String floatToString20 = v2.e_2.b(this.pane);
        StringBuilder sb = new StringBuilder("AppSpacing(hairline=");
        sb.append(floatToString);
        sb.append(", xxs=");
        sb.append(floatToString2);
        sb.append(", xs=");
        // From here, each helper call takes value, label, value, label. Its trailing label names
        // the value passed first in the next call, so pairs shift together when a field is
        // inserted.
        BuilderUtils.appendFields(sb, floatToString3, ", sm=", floatToString4, ", md=");
        BuilderUtils.appendFields(sb, floatToString5, ", lg=", floatToString6, ", xl=");
        BuilderUtils.appendFields(sb, floatToString7, ", xxl=", floatToString8, ", heroGap=");
        BuilderUtils.appendFields(sb, floatToString9, ", heroCardPadding=", floatToString10, ", heroArtworkHeight=");
        BuilderUtils.appendFields(sb, floatToString11, ", protocolRowHeight=", floatToString12, ", settingsRowMinHeight=");
        BuilderUtils.appendFields(sb, floatToString13, ", bottomBarInset=", floatToString14, ", chipHorizontal=");
        BuilderUtils.appendFields(sb, floatToString15, ", chipVertical=", floatToString16, ", contentHorizontal=");
        BuilderUtils.appendFields(sb, floatToString17, ", contentVertical=", floatToString18, ", section=");
        // The final call supplies section's value, the pane label and value, and ')' to close the
        // text.
        return HashUtil.finishFieldsPair(sb, floatToString19, ", pane=", floatToString20, ")");
    }
}
