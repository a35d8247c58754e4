/*
 * Immutable set of five float text sizes (display, headline, title, body, label), with equals,
 * hashCode and toString written out over the same five fields.
 */
package app.theme;

import app.util.BuilderUtils;

public final class AppTypographyScale {
    public final float display;
    public final float headline;
    public final float title;
    public final float body;
    public final float label;

    public AppTypographyScale(float display, float headline, float title, float body, float label) {
        this.display = display;
        this.headline = headline;
        this.title = title;
        this.body = body;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppTypographyScale)) {
            return false;
        }
        AppTypographyScale appTypographyScale = (AppTypographyScale) obj;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f; for
        // example, display 0.0f against -0.0f returns false here.
        if (Float.compare(this.display, appTypographyScale.display) != 0) {
            return false;
        }
        if (Float.compare(this.headline, appTypographyScale.headline) != 0) {
            return false;
        }
        if (Float.compare(this.title, appTypographyScale.title) != 0) {
            return false;
        }
        if (Float.compare(this.body, appTypographyScale.body) != 0) {
            return false;
        }
        return Float.compare(this.label, appTypographyScale.label) == 0;
    }

    @Override
    public final int hashCode() {
        // display's Float.hashCode times 31 seeds nested hashFloat calls for headline, title and
        // body, and label's Float.hashCode is added last.
        return Float.hashCode(this.label) + BuilderUtils.hashFloat(this.body,
                BuilderUtils.hashFloat(this.title,
                BuilderUtils.hashFloat(this.headline, Float.hashCode(this.display) * 31,
                31), 31), 31);
    }

    @Override
    public final String toString() {
        // Plain concatenation prints floats in Java's default form, so 16f appears as 16.0.
        return "AppTypographyScale(display=" + this.display + ", headline=" + this.headline + ", title=" + this.title + ", body=" + this.body + ", label=" + this.label + ")";
    }
}
