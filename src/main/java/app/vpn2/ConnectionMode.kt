package app.vpn2

/** Which backend carries the tunnel: none, the embedded runtime, the fallback, or the external client only. */
enum class ConnectionMode {
    NONE,
    EMBEDDED,
    FALLBACK,
    EXTERNAL_ONLY;

    companion object {
        @JvmField val INTERNAL = EMBEDDED
        @JvmField val EXTERNAL = EXTERNAL_ONLY
    }
}
