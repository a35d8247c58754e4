package model

import app.vpn2.ServerNode

/** A runtime profile rebuilt for a reconnect: the chosen server and the config text for it. */
data class ResolvedProfile(
    val server: ServerNode,
    val configText: String,
)
