package domain

/** The supervisor's name for the engine that carries the tunnel (EMBEDDED, or NONE when stopped). */
typealias TunnelEngine = app.vpn2.ConnectionMode
