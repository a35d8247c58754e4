/*
 * Immutable set of ten float icon sizes: the xs to xl scale plus values for hero, nav, list
 * leading, header action and status dot. The constructor stores the arguments as given, and
 * equals, hashCode and toString cover all ten fields in declaration order.
 */
package app.theme;

import app.action.HashUtil;

import app.util.BuilderUtils;

public final class AppIconSizes {
    public final float xs;
    public final float sm;
    public final float md;
    public final float lg;
    public final float xl;
    public final float hero;
    public final float nav;
    public final float listLeading;
    public final float headerAction;
    public final float statusDot;

    /**
     * There are ten float parameters in field order. Because they share one type, transposed
     * arguments compile and are not detected here.
     */
    public AppIconSizes(float xs, float sm, float md, float lg, float xl, float hero, float nav, float listLeading, float headerAction, float statusDot) {
        this.xs = xs;
        this.sm = sm;
        this.md = md;
        this.lg = lg;
        this.xl = xl;
        this.hero = hero;
        this.nav = nav;
        this.listLeading = listLeading;
        this.headerAction = headerAction;
        this.statusDot = statusDot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppIconSizes)) {
            return false;
        }
        AppIconSizes appIconSizes = (AppIconSizes) obj;
        // Each of the ten fields is checked with one helper, left to right, and the chain stops at
        // the first pair that the helper rejects.
        if (v2.e_2.a(this.xs, appIconSizes.xs) && v2.e_2.a(this.sm, appIconSizes.sm) && v2.e_2.a(this.md, appIconSizes.md) && v2.e_2.a(this.lg, appIconSizes.lg) && v2.e_2.a(this.xl, appIconSizes.xl) && v2.e_2.a(this.hero, appIconSizes.hero) && v2.e_2.a(this.nav, appIconSizes.nav) && v2.e_2.a(this.listLeading, appIconSizes.listLeading) && v2.e_2.a(this.headerAction, appIconSizes.headerAction) && v2.e_2.a(this.statusDot, appIconSizes.statusDot)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is seeded with xs's Float.hashCode times 31 and folded through eight nested
        // hashFloat calls, from sm outward to headerAction, each given 31. statusDot's
        // Float.hashCode is then added, and overflow wraps.
        return Float.hashCode(this.statusDot) + BuilderUtils.hashFloat(this.headerAction,
                BuilderUtils.hashFloat(this.listLeading,
                BuilderUtils.hashFloat(this.nav,
                BuilderUtils.hashFloat(this.hero,
                BuilderUtils.hashFloat(this.xl,
                BuilderUtils.hashFloat(this.lg,
                BuilderUtils.hashFloat(this.md,
                BuilderUtils.hashFloat(this.sm, Float.hashCode(this.xs) * 31,
                31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        String floatToString = v2.e_2.b(this.xs);
        String floatToString2 = v2.e_2.b(this.sm);
        String floatToString3 = v2.e_2.b(this.md);
        String floatToString4 = v2.e_2.b(this.lg);
        String floatToString5 = v2.e_2.b(this.xl);
        String floatToString6 = v2.e_2.b(this.hero);
        String floatToString7 = v2.e_2.b(this.nav);
        String floatToString8 = v2.e_2.b(this.listLeading);
        String floatToString9 = v2.e_2.b(this.headerAction);
        String floatToString10 = v2.e_2.b(this.statusDot);
        StringBuilder sb = new StringBuilder("AppIconSizes(xs=");
        sb.append(floatToString);
        sb.append(", sm=");
        sb.append(floatToString2);
        sb.append(", md=");
        // The arguments alternate value and label, and the trailing label of each call names the
        // first value of the next call.
        BuilderUtils.appendFields(sb, floatToString3, ", lg=", floatToString4, ", xl=");
        BuilderUtils.appendFields(sb, floatToString5, ", hero=", floatToString6, ", nav=");
        BuilderUtils.appendFields(sb, floatToString7, ", listLeading=", floatToString8, ", headerAction=");
        // The last pair passes headerAction's value, the statusDot label and value, and ')' as the
        // closing argument; the call's result is returned.
        return HashUtil.finishFieldsPair(sb, floatToString9, ", statusDot=", floatToString10, ")");
    }
}
