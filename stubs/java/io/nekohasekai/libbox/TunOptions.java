// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The TUN settings the core hands to PlatformInterface.openTun, built from the config's "tun"
 * inbound (both the current "address"/"route_address" keys and the older inet4_/inet6_ keys).
 */
public final class TunOptions {
    private final int mtu;
    private final boolean autoRoute;
    private final List<RoutePrefix> inet4Address;
    private final List<RoutePrefix> inet6Address;
    private final List<RoutePrefix> inet4RouteAddress;
    private final List<RoutePrefix> inet6RouteAddress;
    private final List<RoutePrefix> inet4RouteExcludeAddress;
    private final List<RoutePrefix> inet6RouteExcludeAddress;
    private final List<String> includePackage;
    private final List<String> excludePackage;
    private final boolean httpProxyEnabled;
    private final String httpProxyServer;
    private final int httpProxyServerPort;
    private final List<String> httpProxyBypassDomain;

    private TunOptions(JSONObject tun) throws Exception {
        mtu = tun.optInt("mtu", 9000);
        autoRoute = tun.optBoolean("auto_route", false);
        List<RoutePrefix> addresses = prefixes(tun.optJSONArray("address"));
        addresses.addAll(prefixes(tun.optJSONArray("inet4_address")));
        addresses.addAll(prefixes(tun.optJSONArray("inet6_address")));
        inet4Address = family(addresses, false);
        inet6Address = family(addresses, true);
        List<RoutePrefix> routes = prefixes(tun.optJSONArray("route_address"));
        routes.addAll(prefixes(tun.optJSONArray("inet4_route_address")));
        routes.addAll(prefixes(tun.optJSONArray("inet6_route_address")));
        inet4RouteAddress = family(routes, false);
        inet6RouteAddress = family(routes, true);
        List<RoutePrefix> excludes = prefixes(tun.optJSONArray("route_exclude_address"));
        excludes.addAll(prefixes(tun.optJSONArray("inet4_route_exclude_address")));
        excludes.addAll(prefixes(tun.optJSONArray("inet6_route_exclude_address")));
        inet4RouteExcludeAddress = family(excludes, false);
        inet6RouteExcludeAddress = family(excludes, true);
        includePackage = strings(tun.optJSONArray("include_package"));
        excludePackage = strings(tun.optJSONArray("exclude_package"));
        JSONObject platform = tun.optJSONObject("platform");
        JSONObject proxy = platform == null ? null : platform.optJSONObject("http_proxy");
        httpProxyEnabled = proxy != null && proxy.optBoolean("enabled", false);
        httpProxyServer = proxy == null ? "" : proxy.optString("server", "");
        httpProxyServerPort = proxy == null ? 0 : proxy.optInt("server_port", 0);
        httpProxyBypassDomain = strings(proxy == null ? null : proxy.optJSONArray("bypass_domain"));
    }

    /** The options of the config's first "tun" inbound, or null when it has none. */
    static TunOptions fromConfig(JSONObject config) throws Exception {
        JSONArray inbounds = config.optJSONArray("inbounds");
        if (inbounds == null) return null;
        for (int i = 0; i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.getJSONObject(i);
            if ("tun".equals(inbound.optString("type"))) {
                return new TunOptions(inbound);
            }
        }
        return null;
    }

    static RoutePrefix parsePrefix(String text) throws Exception {
        String value = text.trim();
        int slash = value.indexOf('/');
        String host = slash < 0 ? value : value.substring(0, slash);
        boolean v6 = host.contains(":");
        if (!v6 && !host.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            throw new IllegalArgumentException("invalid prefix: " + text);
        }
        InetAddress address = InetAddress.getByName(host);
        int max = address.getAddress().length * 8;
        int prefix = slash < 0 ? max : Integer.parseInt(value.substring(slash + 1));
        if (prefix < 0 || prefix > max) {
            throw new IllegalArgumentException("invalid prefix: " + text);
        }
        return new RoutePrefix(address.getHostAddress(), prefix);
    }

    private static List<RoutePrefix> prefixes(JSONArray array) throws Exception {
        List<RoutePrefix> result = new ArrayList<>();
        if (array == null) return result;
        for (int i = 0; i < array.length(); i++) {
            result.add(parsePrefix(array.getString(i)));
        }
        return result;
    }

    private static List<RoutePrefix> family(List<RoutePrefix> all, boolean v6) {
        List<RoutePrefix> result = new ArrayList<>();
        for (RoutePrefix prefix : all) {
            if (prefix.address().contains(":") == v6) result.add(prefix);
        }
        return result;
    }

    private static List<String> strings(JSONArray array) {
        List<String> result = new ArrayList<>();
        if (array == null) return result;
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }

    private static RoutePrefixIterator iterate(List<RoutePrefix> list) {
        final java.util.Iterator<RoutePrefix> it = list.iterator();
        return new RoutePrefixIterator() {
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public RoutePrefix next() { return it.next(); }
        };
    }

    private static StringIterator iterateStrings(final List<String> list) {
        final java.util.Iterator<String> it = list.iterator();
        return new StringIterator() {
            @Override public int len() { return list.size(); }
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public String next() { return it.next(); }
        };
    }

    /**
     * The routes of one family with the excluded ranges cut out: the route addresses, or the whole
     * family when none are given and the TUN has an address of that family.
     */
    private static List<RoutePrefix> routeRange(List<RoutePrefix> routes, List<RoutePrefix> excludes,
                                                boolean hasAddress, boolean v6) throws Exception {
        List<RoutePrefix> base = new ArrayList<>(routes);
        if (base.isEmpty() && hasAddress) base.add(new RoutePrefix(v6 ? "::" : "0.0.0.0", 0));
        for (RoutePrefix exclude : excludes) {
            List<RoutePrefix> next = new ArrayList<>();
            for (RoutePrefix range : base) next.addAll(subtract(range, exclude, v6 ? 128 : 32));
            base = next;
        }
        return base;
    }

    private static List<RoutePrefix> subtract(RoutePrefix range, RoutePrefix cut, int bits) throws Exception {
        BigInteger r = toNumber(range.address());
        BigInteger c = toNumber(cut.address());
        int rp = range.prefix();
        int cp = cut.prefix();
        if (!sameNetwork(r, c, Math.min(rp, cp), bits)) return Collections.singletonList(range);
        if (cp <= rp) return Collections.emptyList();
        List<RoutePrefix> result = new ArrayList<>();
        BigInteger network = mask(r, rp, bits);
        for (int p = rp + 1; p <= cp; p++) {
            BigInteger bit = BigInteger.ONE.shiftLeft(bits - p);
            BigInteger half = c.testBit(bits - p) ? network : network.or(bit);
            result.add(new RoutePrefix(fromNumber(half, bits), p));
            network = mask(c, p, bits);
        }
        return result;
    }

    private static boolean sameNetwork(BigInteger a, BigInteger b, int prefix, int bits) {
        return mask(a, prefix, bits).equals(mask(b, prefix, bits));
    }

    private static BigInteger mask(BigInteger value, int prefix, int bits) {
        BigInteger all = BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE);
        BigInteger host = BigInteger.ONE.shiftLeft(bits - prefix).subtract(BigInteger.ONE);
        return value.and(all.xor(host));
    }

    private static BigInteger toNumber(String address) throws Exception {
        return new BigInteger(1, InetAddress.getByName(address).getAddress());
    }

    private static String fromNumber(BigInteger value, int bits) throws Exception {
        byte[] raw = value.toByteArray();
        byte[] bytes = new byte[bits / 8];
        int copy = Math.min(raw.length, bytes.length);
        System.arraycopy(raw, raw.length - copy, bytes, bytes.length - copy, copy);
        return InetAddress.getByAddress(bytes).getHostAddress();
    }

    public int getMTU() { return mtu; }

    public boolean getAutoRoute() { return autoRoute; }

    public RoutePrefixIterator getInet4Address() { return iterate(inet4Address); }

    public RoutePrefixIterator getInet6Address() { return iterate(inet6Address); }

    public RoutePrefixIterator getInet4RouteAddress() { return iterate(inet4RouteAddress); }

    public RoutePrefixIterator getInet6RouteAddress() { return iterate(inet6RouteAddress); }

    public RoutePrefixIterator getInet4RouteExcludeAddress() { return iterate(inet4RouteExcludeAddress); }

    public RoutePrefixIterator getInet6RouteExcludeAddress() { return iterate(inet6RouteExcludeAddress); }

    public RoutePrefixIterator getInet4RouteRange() throws Exception {
        return iterate(routeRange(inet4RouteAddress, inet4RouteExcludeAddress, !inet4Address.isEmpty(), false));
    }

    public RoutePrefixIterator getInet6RouteRange() throws Exception {
        return iterate(routeRange(inet6RouteAddress, inet6RouteExcludeAddress, !inet6Address.isEmpty(), true));
    }

    /** The DNS server inside the TUN: the address after the first IPv4 (else IPv6) TUN address. */
    public StringBox getDNSServerAddress() throws Exception {
        List<RoutePrefix> source = !inet4Address.isEmpty() ? inet4Address : inet6Address;
        if (source.isEmpty()) throw new IllegalStateException("no tun address for dns");
        RoutePrefix first = source.get(0);
        int bits = first.address().contains(":") ? 128 : 32;
        return new StringBox(fromNumber(toNumber(first.address()).add(BigInteger.ONE), bits));
    }

    public StringIterator getIncludePackage() { return iterateStrings(includePackage); }

    public StringIterator getExcludePackage() { return iterateStrings(excludePackage); }

    public boolean isHTTPProxyEnabled() { return httpProxyEnabled; }

    public String getHTTPProxyServer() { return httpProxyServer; }

    public int getHTTPProxyServerPort() { return httpProxyServerPort; }

    public StringIterator getHTTPProxyBypassDomain() { return iterateStrings(httpProxyBypassDomain); }
}
