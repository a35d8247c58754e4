/*
 * Builds the dark and light SemanticColors sets when the class initializes. Most roles take
 * Palette swatches, which initializes Palette first, and some take inline m0_2.d or m0_2.c values.
 * Arguments are positional in the SemanticColors constructor order, from backgroundCanvas through
 * chartSeries3, so inserting or dropping one argument shifts every later role. Changing a shared
 * swatch also changes every role that receives it.
 */
package theme;

import j1.m0_2;

public abstract class ColorSchemes {
    public static final SemanticColors dark;
    public static final SemanticColors light;

    static {
        // In dark, swatch15 feeds both backgroundOverlay and scrim, and swatch16 feeds textAccent,
        // focusDefault and chartSeries1. swatch05 covers textTertiary and textMuted, and swatch04
        // covers backgroundSurfaceRaised and actionSecondary.
        dark = new SemanticColors(
                Palette.swatch01,
                Palette.swatch02,
                Palette.swatch03,
                m0_2.d(3087602207L),
                Palette.swatch04,
                Palette.swatch15,
                Palette.swatch08,
                Palette.swatch07,
                Palette.swatch06,
                Palette.swatch05,
                Palette.swatch05,
                m0_2.d(2494215109L),
                Palette.swatch16,
                Palette.swatch22,
                Palette.swatch18,
                Palette.swatch17,
                Palette.swatch19,
                m0_2.c(1800365032),
                Palette.swatch20,
                m0_2.c(610301183),
                Palette.swatch04,
                Palette.swatch16,
                m0_2.c(1636934143),
                Palette.swatch13,
                Palette.swatch14,
                Palette.swatch24,
                Palette.swatch26,
                Palette.swatch28,
                Palette.swatch21,
                Palette.swatch15,
                Palette.swatch16,
                Palette.swatch21,
                Palette.swatch20);

        // In light, swatch12 feeds backgroundSurface and backgroundSurfaceRaised, and swatch18
        // feeds actionPrimary, focusDefault and chartSeries1. statusInfo and chartSeries2 use the
        // same inline call, and actionPrimaryDisabled gets the same m0_2.c argument as in dark.
        light = new SemanticColors(
                Palette.swatch09,
                Palette.swatch10,
                Palette.swatch12,
                m0_2.d(3690987519L),
                Palette.swatch12,
                Palette.swatch15,
                m0_2.d(4279244840L),
                m0_2.d(4281614420L),
                m0_2.d(4282864743L),
                m0_2.d(4284903557L),
                m0_2.d(4283785332L),
                m0_2.d(2489741445L),
                Palette.swatch19,
                Palette.swatch23,
                Palette.swatch18,
                Palette.swatch19,
                m0_2.d(4281353656L),
                m0_2.c(1800365032),
                m0_2.d(4281353666L),
                m0_2.c(441410536),
                Palette.swatch10,
                Palette.swatch18,
                m0_2.c(1195661785),
                Palette.swatch11,
                m0_2.d(4290298836L),
                Palette.swatch25,
                Palette.swatch27,
                Palette.swatch29,
                m0_2.d(4278745745L),
                Palette.swatch15,
                Palette.swatch18,
                m0_2.d(4278745745L),
                m0_2.d(4284831976L));
    }
}
