/*
 * Holds 29 color values as longs, each produced by m0_2.d from a long argument or m0_2.c from an
 * int argument; ColorSchemes reads them. Because every field comes from a method call, none is a
 * compile-time constant, and all are set when Palette initializes.
 */
package theme;

import j1.m0_2;

public abstract class Palette {
    /**
     * Field initializers for swatch01 through swatch04 run before the static block, in textual
     * order.
     */
    public static final long swatch01 = m0_2.d(4278388756L);
    public static final long swatch02 = m0_2.d(4278784801L);
    public static final long swatch03 = m0_2.d(4279245613L);
    public static final long swatch04 = m0_2.d(4279640632L);
    public static final long swatch05;
    public static final long swatch06;
    public static final long swatch07;
    public static final long swatch08;
    public static final long swatch09;
    public static final long swatch10;
    public static final long swatch11;
    public static final long swatch12;
    public static final long swatch13;
    public static final long swatch14;
    public static final long swatch15;
    public static final long swatch16;
    public static final long swatch17;
    public static final long swatch18;
    public static final long swatch19;
    public static final long swatch20;
    public static final long swatch21;
    public static final long swatch22;
    public static final long swatch23;
    public static final long swatch24;
    public static final long swatch25;
    public static final long swatch26;
    public static final long swatch27;
    public static final long swatch28;
    public static final long swatch29;

    static {
        m0_2.d(4280694095L);
        // The remaining finals must each be assigned exactly once in this block, which the
        // compiler checks.
        swatch05 = m0_2.d(4287337898L);
        swatch06 = m0_2.d(4289377221L);
        swatch07 = m0_2.d(4292402923L);
        swatch08 = m0_2.d(4294441468L);
        swatch09 = m0_2.d(4294244348L);
        swatch10 = m0_2.d(4293784313L);
        swatch11 = m0_2.d(4292403436L);
        swatch12 = m0_2.d(4294967295L);
        m0_2.c(268435455);
        // swatch13 and swatch14 go through m0_2.c with int arguments rather than m0_2.d.
        swatch13 = m0_2.c(452984831);
        swatch14 = m0_2.c(738197503);
        m0_2.c(855638016);
        m0_2.c(1459617792);
        // swatch15 is the value ColorSchemes gives both backgroundOverlay and scrim in each
        // scheme.
        swatch15 = m0_2.d(2147483648L);
        swatch16 = m0_2.d(4287734271L);
        swatch17 = m0_2.d(4284511487L);
        swatch18 = m0_2.d(4283393000L);
        swatch19 = m0_2.d(4282339787L);
        swatch20 = m0_2.d(4285753343L);
        swatch21 = m0_2.d(4280472558L);
        m0_2.d(4286311386L);
        swatch22 = m0_2.d(4282245320L);
        swatch23 = m0_2.d(4278940774L);
        m0_2.d(4285589658L);
        swatch24 = m0_2.d(4281849466L);
        swatch25 = m0_2.d(4279663168L);
        swatch26 = m0_2.d(4294227776L);
        swatch27 = m0_2.d(4286601728L);
        swatch28 = m0_2.d(4294924903L);
        swatch29 = m0_2.d(4289995567L);
        m0_2.d(4289241599L);
    }
}
