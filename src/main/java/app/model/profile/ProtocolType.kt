package app.model.profile

/** The proxy protocol of a profile's outbound. Stored by name in the protocolType column. */
enum class ProtocolType {
    VLESS,
    VMESS,
    TROJAN,
    SHADOWSOCKS,
    HYSTERIA2,
    SING_BOX,
    UNKNOWN,
}
