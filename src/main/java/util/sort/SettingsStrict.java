package util.sort;

/**
 * An entry that SortComparator's kind 0 orders by its sort key.
 */
public final class SettingsStrict {

    public final String sortKey;

    public SettingsStrict(String sortKey) {
        this.sortKey = sortKey;
    }
}
