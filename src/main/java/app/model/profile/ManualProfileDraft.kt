/*
 * Holds form input for a manually entered profile. With all defaults, a draft is VLESS over tcp
 * with TLS enabled, and the port is kept as text.
 */
package app.model.profile

data class ManualProfileDraft(
    val name: String = "",
    val protocol: ProtocolType = ProtocolType.VLESS,
    val serverAddress: String = "",
    val serverPort: String = "",
    val secret: String = "",
    val serverName: String = "",
    val transport: String = "tcp",
    val path: String = "",
    val host: String = "",
    val tlsEnabled: Boolean = true,
)
