// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

/** A network interface as the platform reports it to the core. */
public final class NetworkInterface {
    private String name;
    private int index;
    private int mtu;
    private StringIterator dnsServer;
    private StringIterator addresses;
    private int type;
    private boolean metered;
    private int flags;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getMTU() { return mtu; }
    public void setMTU(int mtu) { this.mtu = mtu; }
    public StringIterator getDNSServer() { return dnsServer; }
    public void setDNSServer(StringIterator dnsServer) { this.dnsServer = dnsServer; }
    public StringIterator getAddresses() { return addresses; }
    public void setAddresses(StringIterator addresses) { this.addresses = addresses; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean getMetered() { return metered; }
    public void setMetered(boolean metered) { this.metered = metered; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
}
