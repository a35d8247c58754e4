/*
 * Orders InstalledAppInfo objects by asking a delegate comparator first and, only when it reports
 * a tie, comparing per-package AppListEntry flags looked up in a LinkedHashMap keyed by package
 * name. The kind field picks the tie-breaker. Kind 0 casts the delegate to bd.h_2 and compares the
 * entries' selected values. Every other kind casts the delegate to another
 * ConfigPriorityComparator, so instances can be chained, and compares checked as 1 or 0.
 */
package app.settings3;

import app.ui.util.r_2;

import java.util.Comparator;
import java.util.LinkedHashMap;

import app.vpn2.InstalledAppInfo;

public final class ConfigPriorityComparator implements Comparator {
	public final int kind;
	public final Comparator delegate;
	public final LinkedHashMap entries;

	public ConfigPriorityComparator(Comparator delegate, LinkedHashMap entries, int kind) {
		this.kind = kind;
		this.delegate = delegate;
		this.entries = entries;
	}

	@Override
	public final int compare(Object first, Object second) {
		switch (this.kind) {
			case 0: {
				// A delegate of any other type throws ClassCastException here.
				int order = ((bd.h_2)this.delegate).compare(first, second);
				// ties are broken by the entry stored for each package
				if (order == 0) {
					String packageName = ((InstalledAppInfo)first).packageName;
					LinkedHashMap map = this.entries;
					AppListEntry entry = (AppListEntry)map.get(packageName);
					// A package with no entry in the map is compared as if its flag were false.
					Boolean otherFlag = false;
					Boolean flag;
					if (entry != null) {
						flag = entry.selected;
					} else {
						flag = false;
					}

					AppListEntry other = (AppListEntry)map.get(((InstalledAppInfo)second).packageName);
					if (other != null) {
						otherFlag = other.selected;
					}

					order = r_2.w(flag, otherFlag);
				}

				return order;
			}
			default: {
				// Chaining works because the delegate's own tie-break runs before this one's.
				int order = ((ConfigPriorityComparator)this.delegate).compare(first, second);
				if (order == 0) {
					String packageName = ((InstalledAppInfo)first).packageName;
					LinkedHashMap map = this.entries;
					AppListEntry entry = (AppListEntry)map.get(packageName);
					Integer zero = 0;
					int flag;
					// A missing entry and an unchecked entry both become 0, so they tie with each
					// other.
					if (entry != null && entry.checked) {
						flag = 1;
					} else {
						flag = 0;
					}

					Integer value = Integer.valueOf(flag);
					AppListEntry other = (AppListEntry)map.get(((InstalledAppInfo)second).packageName);
					Integer otherValue = zero;
					if (other != null) {
						if (other.checked) {
							otherValue = 1;
						}
					}

					order = r_2.w(value, otherValue);
				}

				return order;
			}
		}
	}
}
