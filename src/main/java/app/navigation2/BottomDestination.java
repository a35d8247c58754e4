/*
 * Immutable value describing one bottom-navigation entry: a route string, two string resource ids
 * for the full and compact labels, and an icon. Equality, hashing and toString all cover the same
 * four fields.
 */
package app.navigation2;

import app.hashing.HashUtils;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class BottomDestination {

    public final String route;

    public final int labelResId;

    public final int compactLabelResId;

    public final ImageVector icon;

    public BottomDestination(String route, int labelResId, int compactLabelResId, ImageVector icon) {
        this.route = route;
        this.labelResId = labelResId;
        this.compactLabelResId = compactLabelResId;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object o) {
        // route and icon are dereferenced here and in hashCode, so neither may be null; the two
        // resource ids are compared as plain ints.
        if (this == o) return true;

        if (!(o instanceof BottomDestination)) return false;


        BottomDestination it = (BottomDestination) o;

        if (!route.equals(it.route)) return false;
        if (labelResId != it.labelResId) return false;
        if (compactLabelResId != it.compactLabelResId) return false;
        if (!icon.equals(it.icon)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Every field that equals compares feeds the hash, in declaration order, so destinations
        // that are equal under equals always hash alike.
        int result = route.hashCode() * 31;
        result = HashUtils.combine(labelResId, result, 31);
        result = HashUtils.combine(compactLabelResId, result, 31);
        return icon.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "BottomDestination(route=" + route + ", labelResId=" + labelResId + ", compactLabelResId=" + compactLabelResId + ", icon=" + icon + ")";
    }
}
