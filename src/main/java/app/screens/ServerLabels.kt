package app.screens

import app.vpn2.ServerNode

/*
 * The keys under which a chosen server is kept in the settings: its location and its protocol
 * variant.
 */

/** The server's location as a slug: its name in lower case, other characters as single dashes. */
fun getCountrySlug(server: ServerNode): String =
    server.name.lowercase().replace(Regex("[^\\p{L}\\p{N}]+"), "-").trim('-')

/** The server's protocol variant: protocol, transport and security joined by dashes, e.g. "vless-tcp-reality". */
fun getNodeTag(server: ServerNode): String =
    listOfNotNull(server.protocol, server.transport ?: "tcp", server.security)
        .filter { it.isNotBlank() }
        .joinToString("-") { it.lowercase() }

/** The server's name as the lists show it. */
fun ServerNode.getDisplayName(): String = name

/** The server's protocol word ("vless", "trojan", ...), or null when the backend gave none. */
fun ServerNode.getCountryKey(): String? = protocol
