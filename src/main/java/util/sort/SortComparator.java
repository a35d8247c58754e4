/*
 * One Comparator for several list types, where kind picks the class and field compared. Kind 0
 * compares SettingsStrict sort keys, 1 NewsDto ids, 2 whether an app's routing selection differs
 * from NONE, 3 profile activity, and 4 whether the active protocol is embedded-ready. Any other
 * kind compares the String keys of Map entries. Each case delegates to AppUiUtils.compareNullable,
 * and an object of the wrong class for its kind throws ClassCastException.
 */
package util.sort;

import data.remote.NewsDto;

import app.model.profile.ConnectionProfile;

import profilelist.ProfileClusterUiModel;

import app.ui.util.AppUiUtils;

import app.vpn2.InstalledAppInfo;
import app.vpn2.RoutingSelection;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.kind) {
            case 0:
                return AppUiUtils.compareNullable(((SettingsStrict) o).sortKey, ((SettingsStrict) o2).sortKey);
            // Kinds 1 to 4 pass o2 before o, which reverses whatever order compareNullable gives.
            case 1:
                return AppUiUtils.compareNullable(((NewsDto) o2).getId(), ((NewsDto) o).getId());
            case 2:
                RoutingSelection none = RoutingSelection.NONE;
                return AppUiUtils.compareNullable(((InstalledAppInfo) o2).getRoutingSelection() != none, ((InstalledAppInfo) o).getRoutingSelection() != none);
            case 3:
                return AppUiUtils.compareNullable(((ConnectionProfile) o2).isActive(), ((ConnectionProfile) o).isActive());
            case 4:
                return AppUiUtils.compareNullable(((ProfileClusterUiModel) o2).getActiveProtocol().isEmbeddedReady(), ((ProfileClusterUiModel) o).getActiveProtocol().isEmbeddedReady());
            default:
                return AppUiUtils.compareNullable((String) ((Map.Entry) o).getKey(), (String) ((Map.Entry) o2).getKey());
        }
    }
}
