// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

public final class WIFIState {
    private final String ssid;
    private final String bssid;

    public WIFIState(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSSID() { return ssid; }
    public String getBSSID() { return bssid; }
}
