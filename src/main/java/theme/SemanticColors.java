/*
 * Immutable set of 33 color roles stored as longs, covering backgrounds, text, actions, focus,
 * borders, status, scrim and chart series. equals compares each pair with v_2.c, and hashCode
 * folds Long.hashCode values with a multiplier of 31. toString renders each value through v_2.i
 * after a fixed label. ColorSchemes builds the dark and light instances positionally through the
 * constructor.
 */
package theme;

import j1.v_2;

public final class SemanticColors {

    /**
     * The fields are declared alphabetically, but the constructor takes them in grouped order. To
     * map a ColorSchemes argument to a field, count its position in the constructor, not in this
     * list.
     */
    public final long actionPrimary;
    public final long actionPrimaryDisabled;
    public final long actionPrimaryHover;
    public final long actionPrimaryPressed;
    public final long actionPrimarySoft;
    public final long actionPrimaryStrong;
    public final long actionSecondary;
    /**
     * backgroundCanvas is the first constructor argument and the first term in equals, hashCode
     * and toString.
     */
    public final long backgroundCanvas;
    public final long backgroundOverlay;
    public final long backgroundSubtle;
    public final long backgroundSurface;
    public final long backgroundSurfaceRaised;
    public final long backgroundSurfaceSoft;
    public final long borderStrong;
    public final long borderSubtle;
    /**
     * The chart series are the last three constructor arguments. In dark they take swatch16,
     * swatch21 and swatch20, and in light chartSeries1 takes swatch18.
     */
    public final long chartSeries1;
    public final long chartSeries2;
    public final long chartSeries3;
    public final long focusDefault;
    public final long focusSoft;
    /**
     * In both ColorSchemes sets, scrim gets the same value as backgroundOverlay.
     */
    public final long scrim;
    public final long statusError;
    public final long statusInfo;
    public final long statusSuccess;
    public final long statusWarning;
    public final long textAccent;
    public final long textAccentSecondary;
    public final long textDisabled;
    public final long textMuted;
    public final long textPrimary;
    public final long textSecondary;
    public final long textSecondaryStrong;
    /**
     * textTertiary and textMuted share swatch05 in the dark set but get different inline values in
     * the light set.
     */
    public final long textTertiary;

    /**
     * All 33 parameters are long, so swapping two arguments at a call site still compiles and
     * silently moves colors between roles. Values are stored as given, with no validation.
     */
    public SemanticColors(
            long backgroundCanvas,
            long backgroundSubtle,
            long backgroundSurface,
            long backgroundSurfaceSoft,
            long backgroundSurfaceRaised,
            long backgroundOverlay,
            long textPrimary,
            long textSecondaryStrong,
            long textSecondary,
            long textTertiary,
            long textMuted,
            long textDisabled,
            long textAccent,
            long textAccentSecondary,
            long actionPrimary,
            long actionPrimaryHover,
            long actionPrimaryPressed,
            long actionPrimaryDisabled,
            long actionPrimaryStrong,
            long actionPrimarySoft,
            long actionSecondary,
            long focusDefault,
            long focusSoft,
            long borderSubtle,
            long borderStrong,
            long statusSuccess,
            long statusWarning,
            long statusError,
            long statusInfo,
            long scrim,
            long chartSeries1,
            long chartSeries2,
            long chartSeries3) {
        // The assignments follow parameter order. A field left unassigned here is a compile error
        // because every field is final.
        this.backgroundCanvas = backgroundCanvas;
        this.backgroundSubtle = backgroundSubtle;
        this.backgroundSurface = backgroundSurface;
        this.backgroundSurfaceSoft = backgroundSurfaceSoft;
        this.backgroundSurfaceRaised = backgroundSurfaceRaised;
        this.backgroundOverlay = backgroundOverlay;
        this.textPrimary = textPrimary;
        this.textSecondaryStrong = textSecondaryStrong;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
        this.textMuted = textMuted;
        this.textDisabled = textDisabled;
        this.textAccent = textAccent;
        this.textAccentSecondary = textAccentSecondary;
        this.actionPrimary = actionPrimary;
        this.actionPrimaryHover = actionPrimaryHover;
        this.actionPrimaryPressed = actionPrimaryPressed;
        this.actionPrimaryDisabled = actionPrimaryDisabled;
        this.actionPrimaryStrong = actionPrimaryStrong;
        this.actionPrimarySoft = actionPrimarySoft;
        this.actionSecondary = actionSecondary;
        this.focusDefault = focusDefault;
        this.focusSoft = focusSoft;
        this.borderSubtle = borderSubtle;
        this.borderStrong = borderStrong;
        this.statusSuccess = statusSuccess;
        this.statusWarning = statusWarning;
        this.statusError = statusError;
        this.statusInfo = statusInfo;
        this.scrim = scrim;
        this.chartSeries1 = chartSeries1;
        // Adding a role means adding a field, a parameter, an assignment, an equals check, a
        // hashCode term and a toString entry. Leaving one out makes equality, hashing or printing
        // ignore the new role.
        this.chartSeries2 = chartSeries2;
        this.chartSeries3 = chartSeries3;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns early, skipping all 33 comparisons when an instance is
        // compared with itself.
        if (this == other) return true;
        // instanceof rejects null and other types. Because the class is final, no subclass can
        // make the comparison asymmetric.
        if (!(other instanceof SemanticColors)) return false;

        SemanticColors that = (SemanticColors) other;
        // Comparisons run in constructor order through v_2.c and stop at the first mismatch, so a
        // differing backgroundCanvas returns false before any other role is read.
        if (!v_2.c(this.backgroundCanvas, that.backgroundCanvas)) return false;
        if (!v_2.c(this.backgroundSubtle, that.backgroundSubtle)) return false;
        if (!v_2.c(this.backgroundSurface, that.backgroundSurface)) return false;
        if (!v_2.c(this.backgroundSurfaceSoft, that.backgroundSurfaceSoft)) return false;
        if (!v_2.c(this.backgroundSurfaceRaised, that.backgroundSurfaceRaised)) return false;
        if (!v_2.c(this.backgroundOverlay, that.backgroundOverlay)) return false;
        if (!v_2.c(this.textPrimary, that.textPrimary)) return false;
        if (!v_2.c(this.textSecondaryStrong, that.textSecondaryStrong)) return false;
        if (!v_2.c(this.textSecondary, that.textSecondary)) return false;
        if (!v_2.c(this.textTertiary, that.textTertiary)) return false;
        if (!v_2.c(this.textMuted, that.textMuted)) return false;
        if (!v_2.c(this.textDisabled, that.textDisabled)) return false;
        if (!v_2.c(this.textAccent, that.textAccent)) return false;
        if (!v_2.c(this.textAccentSecondary, that.textAccentSecondary)) return false;
        if (!v_2.c(this.actionPrimary, that.actionPrimary)) return false;
        if (!v_2.c(this.actionPrimaryHover, that.actionPrimaryHover)) return false;
        if (!v_2.c(this.actionPrimaryPressed, that.actionPrimaryPressed)) return false;
        if (!v_2.c(this.actionPrimaryDisabled, that.actionPrimaryDisabled)) return false;
        if (!v_2.c(this.actionPrimaryStrong, that.actionPrimaryStrong)) return false;
        // Each line compares one role with the same field on both sides. Pairing a field with a
        // different field of that would make equality depend on the wrong colors.
        if (!v_2.c(this.actionPrimarySoft, that.actionPrimarySoft)) return false;
        if (!v_2.c(this.actionSecondary, that.actionSecondary)) return false;
        if (!v_2.c(this.focusDefault, that.focusDefault)) return false;
        if (!v_2.c(this.focusSoft, that.focusSoft)) return false;
        if (!v_2.c(this.borderSubtle, that.borderSubtle)) return false;
        if (!v_2.c(this.borderStrong, that.borderStrong)) return false;
        if (!v_2.c(this.statusSuccess, that.statusSuccess)) return false;
        if (!v_2.c(this.statusWarning, that.statusWarning)) return false;
        if (!v_2.c(this.statusError, that.statusError)) return false;
        if (!v_2.c(this.statusInfo, that.statusInfo)) return false;
        if (!v_2.c(this.scrim, that.scrim)) return false;
        if (!v_2.c(this.chartSeries1, that.chartSeries1)) return false;
        if (!v_2.c(this.chartSeries2, that.chartSeries2)) return false;
        if (!v_2.c(this.chartSeries3, that.chartSeries3)) return false;
        // Reached only when all 33 pairs pass v_2.c.
        return true;
    }

    /**
     * Folds the roles in constructor order, multiplying by 31 before adding each Long.hashCode.
     * That hash is (int)(x ^ (x >>> 32)), so 5L hashes to 5. Because the order matters, two
     * schemes that swap two colors usually hash differently.
     */
    @Override
    public int hashCode() {
        // The seed is the first role's hash rather than a fixed constant. For example, hashes 1, 2
        // and 0 for the first three roles give 1, then 31*1+2 = 33, then 31*33+0 = 1023.
        int result = Long.hashCode(this.backgroundCanvas);
        // With x = 4294967296L (one in the high word), Long.hashCode gives 1, the same as 1L,
        // since the high and low words are XORed.
        result = (31 * result) + Long.hashCode(this.backgroundSubtle);
        result = (31 * result) + Long.hashCode(this.backgroundSurface);
        result = (31 * result) + Long.hashCode(this.backgroundSurfaceSoft);
        result = (31 * result) + Long.hashCode(this.backgroundSurfaceRaised);
        result = (31 * result) + Long.hashCode(this.backgroundOverlay);
        result = (31 * result) + Long.hashCode(this.textPrimary);
        result = (31 * result) + Long.hashCode(this.textSecondaryStrong);
        result = (31 * result) + Long.hashCode(this.textSecondary);
        result = (31 * result) + Long.hashCode(this.textTertiary);
        result = (31 * result) + Long.hashCode(this.textMuted);
        result = (31 * result) + Long.hashCode(this.textDisabled);
        result = (31 * result) + Long.hashCode(this.textAccent);
        result = (31 * result) + Long.hashCode(this.textAccentSecondary);
        result = (31 * result) + Long.hashCode(this.actionPrimary);
        result = (31 * result) + Long.hashCode(this.actionPrimaryHover);
        // Each step runs in int arithmetic and wraps silently on overflow, which leaves the result
        // a valid hash.
        result = (31 * result) + Long.hashCode(this.actionPrimaryPressed);
        result = (31 * result) + Long.hashCode(this.actionPrimaryDisabled);
        result = (31 * result) + Long.hashCode(this.actionPrimaryStrong);
        result = (31 * result) + Long.hashCode(this.actionPrimarySoft);
        result = (31 * result) + Long.hashCode(this.actionSecondary);
        result = (31 * result) + Long.hashCode(this.focusDefault);
        result = (31 * result) + Long.hashCode(this.focusSoft);
        result = (31 * result) + Long.hashCode(this.borderSubtle);
        result = (31 * result) + Long.hashCode(this.borderStrong);
        result = (31 * result) + Long.hashCode(this.statusSuccess);
        result = (31 * result) + Long.hashCode(this.statusWarning);
        result = (31 * result) + Long.hashCode(this.statusError);
        result = (31 * result) + Long.hashCode(this.statusInfo);
        result = (31 * result) + Long.hashCode(this.scrim);
        result = (31 * result) + Long.hashCode(this.chartSeries1);
        result = (31 * result) + Long.hashCode(this.chartSeries2);
        // The last term adds chartSeries3 without a further multiply, so the result equals the
        // accumulated sum at this point.
        result = (31 * result) + Long.hashCode(this.chartSeries3);
        return result;
    }

    /**
     * Lists every role as name=value in constructor order, each value formatted by v_2.i, after a
     * fixed label and inside parentheses.
     */
    @Override
    public String toString() {
        // Entries are joined with ", " and the list closes with ")"; a role added to the class but
        // not here stays invisible in logs.
        return "MarktunSemanticColors(" +
                "backgroundCanvas=" + v_2.i(this.backgroundCanvas) +
                ", backgroundSubtle=" + v_2.i(this.backgroundSubtle) +
                ", backgroundSurface=" + v_2.i(this.backgroundSurface) +
                ", backgroundSurfaceSoft=" + v_2.i(this.backgroundSurfaceSoft) +
                ", backgroundSurfaceRaised=" + v_2.i(this.backgroundSurfaceRaised) +
                ", backgroundOverlay=" + v_2.i(this.backgroundOverlay) +
                ", textPrimary=" + v_2.i(this.textPrimary) +
                ", textSecondaryStrong=" + v_2.i(this.textSecondaryStrong) +
                ", textSecondary=" + v_2.i(this.textSecondary) +
                ", textTertiary=" + v_2.i(this.textTertiary) +
                ", textMuted=" + v_2.i(this.textMuted) +
                ", textDisabled=" + v_2.i(this.textDisabled) +
                ", textAccent=" + v_2.i(this.textAccent) +
                ", textAccentSecondary=" + v_2.i(this.textAccentSecondary) +
                ", actionPrimary=" + v_2.i(this.actionPrimary) +
                ", actionPrimaryHover=" + v_2.i(this.actionPrimaryHover) +
                ", actionPrimaryPressed=" + v_2.i(this.actionPrimaryPressed) +
                ", actionPrimaryDisabled=" + v_2.i(this.actionPrimaryDisabled) +
                ", actionPrimaryStrong=" + v_2.i(this.actionPrimaryStrong) +
                ", actionPrimarySoft=" + v_2.i(this.actionPrimarySoft) +
                ", actionSecondary=" + v_2.i(this.actionSecondary) +
                ", focusDefault=" + v_2.i(this.focusDefault) +
                ", focusSoft=" + v_2.i(this.focusSoft) +
                ", borderSubtle=" + v_2.i(this.borderSubtle) +
                ", borderStrong=" + v_2.i(this.borderStrong) +
                ", statusSuccess=" + v_2.i(this.statusSuccess) +
                ", statusWarning=" + v_2.i(this.statusWarning) +
                ", statusError=" + v_2.i(this.statusError) +
                ", statusInfo=" + v_2.i(this.statusInfo) +
                ", scrim=" + v_2.i(this.scrim) +
                ", chartSeries1=" + v_2.i(this.chartSeries1) +
                ", chartSeries2=" + v_2.i(this.chartSeries2) +
                ", chartSeries3=" + v_2.i(this.chartSeries3) +
                ")";
    }
}
