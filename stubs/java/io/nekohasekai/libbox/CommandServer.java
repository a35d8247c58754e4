// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

import org.json.JSONObject;

/**
 * Hosts the tunnel service. startOrReloadService checks the config and, when it has a tun
 * inbound, asks the platform to open the TUN on every start or reload; closeService stops the
 * service without closing the TUN descriptor, which stays the platform's. What happens is
 * reported to the handler as debug messages.
 */
public final class CommandServer {
    private final CommandServerHandler handler;
    private final PlatformInterface platform;
    private boolean started;
    private boolean serviceRunning;
    private int tunFd = -1;
    private String lastError;

    public CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public synchronized void start() throws Exception {
        if (started) {
            throw new IllegalStateException("command server already started");
        }
        started = true;
    }

    public synchronized void startOrReloadService(String configContent, OverrideOptions options) throws Exception {
        if (!started) {
            throw new IllegalStateException("command server not started");
        }
        JSONObject config = Libbox.parse(configContent);
        boolean reload = serviceRunning;
        TunOptions tun = TunOptions.fromConfig(config);
        if (tun != null) {
            int fd = platform.openTun(tun);
            if (fd < 0) {
                throw new IllegalStateException("open tun: invalid descriptor " + fd);
            }
            tunFd = fd;
        }
        serviceRunning = true;
        lastError = null;
        handler.writeDebugMessage(reload ? "service reloaded" : "service started");
    }

    /** Stops the service; the TUN descriptor is left open for the platform to reuse or close. */
    public synchronized void closeService() throws Exception {
        if (!serviceRunning) return;
        serviceRunning = false;
        tunFd = -1;
        handler.writeDebugMessage("service closed");
    }

    public synchronized void close() {
        serviceRunning = false;
        tunFd = -1;
        started = false;
    }

    public synchronized void setError(String message) {
        lastError = message;
        handler.writeDebugMessage("error: " + message);
    }

    public synchronized boolean isServiceRunning() {
        return serviceRunning;
    }

    public synchronized int getTunFd() {
        return tunFd;
    }

    public synchronized String getLastError() {
        return lastError;
    }
}
