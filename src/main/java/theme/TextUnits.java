/*
 * Computes text sizes as longs through c1_2.j, keeping captionSize from 12 and bodySize from 14;
 * TextSizes re-exports both.
 */
package theme;

import app.screens.c1_2;

public abstract class TextUnits {
    /**
     * captionSize is set by its field initializer, which runs before the static block assigns
     * bodySize.
     */
    public static final long captionSize = c1_2.j(12);
    public static final long bodySize;

    static {
        c1_2.j(13);
        bodySize = c1_2.j(14);
        c1_2.j(16);
        c1_2.j(18);
        c1_2.j(26);
        c1_2.j(28);
        c1_2.j(48);
        c1_2.j(32);
        c1_2.j(28);
        c1_2.j(22);
        c1_2.j(18);
        c1_2.j(16);
        c1_2.j(14);
        c1_2.j(14);
        c1_2.j(12);
        c1_2.j(24);
    }
}
