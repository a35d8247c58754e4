package tunnel

/** How a new start treats a running core: reload its config, or restart it keeping the TUN. */
enum class ReloadMode {
    RELOAD,
    RESTART_KEEP_TUN,
}
