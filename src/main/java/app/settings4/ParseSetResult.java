/*
 * Value holder pairing a LinkedHashSet, which keeps insertion order and holds no duplicates, with
 * an ArrayList, compared and hashed by their contents.
 */
package app.settings4;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class ParseSetResult {
    public final LinkedHashSet valid;
    public final ArrayList invalid;

    public ParseSetResult(LinkedHashSet valid, ArrayList invalid) {
        this.valid = valid;
        this.invalid = invalid;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Set equality ignores order, so valid sets with the same items in a different order
            // still match; the invalid lists must match element by element, in order. A null field
            // makes this throw NullPointerException.
            return (obj instanceof ParseSetResult) && this.valid.equals(((ParseSetResult) obj).valid) && this.invalid.equals(((ParseSetResult) obj).invalid);
        }
        return true;
    }

    public final int hashCode() {
        // Computes 31 * valid hash + invalid hash, consistent with the content-based equals.
        return this.invalid.hashCode() + (this.valid.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ParseSetResult(valid=");
        sb.append(this.valid);
        sb.append(", invalid=");
        sb.append(this.invalid);
        sb.append(')');
        return sb.toString();
    }
}
