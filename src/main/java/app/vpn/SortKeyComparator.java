/*
 * Three orderings share one Comparator class, chosen by the kind passed at construction; each one
 * gets its reversed order by handing the right operand first to AppUiUtils.compareNullable.
 */
package app.vpn;

import android.net.NetworkCapabilities;
import app.ui.util.AppUiUtils;
import hb.TaggedValue;

import java.util.Comparator;
import java.util.Map;

public final class SortKeyComparator implements Comparator {
    public final int kind;

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    // Kinds 0 and 1 order by descending string length; the default kind puts validated networks first.
    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0: {
                // With left "abcd" and right "ab" this calls compareNullable(2, 4), so the longer
                // string comes first.
                return AppUiUtils.compareNullable(((String)((TaggedValue)right).value).length(), ((String)((TaggedValue)left).value).length());
            }
            case 1: {
                return AppUiUtils.compareNullable(((String)((TaggedValue)right).value).length(), ((String)((TaggedValue)left).value).length());
            }
            default: {
                NetworkCapabilities rightCapabilities = ((Candidate)((Map.Entry)right).getValue()).capabilities;
                // Capability 16 is NetworkCapabilities.NET_CAPABILITY_VALIDATED; a Candidate with
                // null capabilities counts as not validated and ranks with the unvalidated
                // networks.
                Boolean rightValidated = rightCapabilities != null && rightCapabilities.hasCapability(16);
                NetworkCapabilities leftCapabilities = ((Candidate)((Map.Entry)left).getValue()).capabilities;
                return AppUiUtils.compareNullable(rightValidated, leftCapabilities != null && leftCapabilities.hasCapability(16));
            }
        }
    }
}
