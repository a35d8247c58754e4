/*
 * Immutable set of eight float measures for card corners and border width, held in public final
 * fields and set once by the constructor. equals, hashCode and toString all cover the eight fields
 * in declaration order, so the field list has to be kept in step across the constructor and all
 * three methods.
 */
package app.theme;

import app.action.HashUtil;

import app.util.BuilderUtils;

public final class AppCardSizes {
    public final float extraSmallCorner;
    public final float smallCorner;
    public final float mediumCorner;
    public final float largeCorner;
    public final float extraLargeCorner;
    public final float heroCorner;
    public final float pillCorner;
    public final float borderWidth;

    /**
     * All eight parameters are floats, so arguments given in the wrong order compile without
     * error; callers must follow the declaration order from extraSmallCorner to borderWidth.
     */
    public AppCardSizes(float extraSmallCorner, float smallCorner, float mediumCorner, float largeCorner,
                        float extraLargeCorner, float heroCorner, float pillCorner, float borderWidth) {
        this.extraSmallCorner = extraSmallCorner;
        this.smallCorner = smallCorner;
        this.mediumCorner = mediumCorner;
        this.largeCorner = largeCorner;
        this.extraLargeCorner = extraLargeCorner;
        this.heroCorner = heroCorner;
        this.pillCorner = pillCorner;
        this.borderWidth = borderWidth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppCardSizes)) {
            return false;
        }
        AppCardSizes appCardSizes = (AppCardSizes) obj;
        // Every field is checked with the same helper in declaration order, and the && chain stops
        // at the first pair that the helper rejects.
        if (v2.e_2.a(this.extraSmallCorner, appCardSizes.extraSmallCorner) && v2.e_2.a(this.smallCorner, appCardSizes.smallCorner) && v2.e_2.a(this.mediumCorner, appCardSizes.mediumCorner) && v2.e_2.a(this.largeCorner, appCardSizes.largeCorner) && v2.e_2.a(this.extraLargeCorner, appCardSizes.extraLargeCorner) && v2.e_2.a(this.heroCorner, appCardSizes.heroCorner) && v2.e_2.a(this.pillCorner, appCardSizes.pillCorner) && v2.e_2.a(this.borderWidth, appCardSizes.borderWidth)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash starts from extraSmallCorner's Float.hashCode times 31 and goes through six
        // nested hashFloat calls, from smallCorner outward to pillCorner, each given 31.
        // borderWidth's Float.hashCode is added outside the nesting, and int overflow wraps
        // silently.
        return Float.hashCode(this.borderWidth) + BuilderUtils.hashFloat(this.pillCorner,
                BuilderUtils.hashFloat(this.heroCorner,
                BuilderUtils.hashFloat(this.extraLargeCorner,
                BuilderUtils.hashFloat(this.largeCorner,
                BuilderUtils.hashFloat(this.mediumCorner,
                BuilderUtils.hashFloat(this.smallCorner, Float.hashCode(this.extraSmallCorner) * 31,
                31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // All eight fields are turned into strings before the builder is made and are then spliced
        // between labels; each label ends with '=' and names the value placed right after it.
        String floatToString = v2.e_2.b(this.extraSmallCorner);
        String floatToString2 = v2.e_2.b(this.smallCorner);
        String floatToString3 = v2.e_2.b(this.mediumCorner);
        String floatToString4 = v2.e_2.b(this.largeCorner);
        String floatToString5 = v2.e_2.b(this.extraLargeCorner);
        String floatToString6 = v2.e_2.b(this.heroCorner);
        String floatToString7 = v2.e_2.b(this.pillCorner);
        String floatToString8 = v2.e_2.b(this.borderWidth);
        StringBuilder sb = new StringBuilder("AppCardSizes(extraSmallCorner=");
        sb.append(floatToString);
        sb.append(", smallCorner=");
        sb.append(floatToString2);
        sb.append(", mediumCorner=");
        sb.append(floatToString3);
        sb.append(", largeCorner=");
        BuilderUtils.appendFields(sb, floatToString4, ", extraLargeCorner=", floatToString5, ", heroCorner=");
        BuilderUtils.appendFields(sb, floatToString6, ", pillCorner=", floatToString7, ", borderWidth=");
        return HashUtil.finishFields(sb, floatToString8, ")");
    }
}
