/*
 * Comparator that orders profiles by isActive alone. It passes b's flag before a's into
 * compareNullable, which reverses the operand order.
 */
package app.profiles;

import app.model.profile.ConnectionProfile;
import app.ui.util.AppUiUtils;

import java.util.Comparator;

public final class SortByKeyComparator implements Comparator<ConnectionProfile> {
    // Active profiles sort first.
    @Override
    public final int compare(ConnectionProfile a, ConnectionProfile b) {
        Boolean activeB = Boolean.valueOf(b.isActive());
        Boolean activeA = Boolean.valueOf(a.isActive());
        return AppUiUtils.compareNullable(activeB, activeA);
    }
}
