package app.vpn

/** Shapes of literal IP addresses, matched against a whole string before it is parsed. */
object IpAddressPatterns {
    /** Four dot-separated groups of one to three digits (each group's range is checked apart). */
    val IPV4 = Regex("""\d{1,3}(?:\.\d{1,3}){3}""")

    /** Hex groups separated by colons, with "::" shortening and an optional dotted IPv4 tail. */
    val IPV6 = Regex("""[0-9A-Fa-f]{0,4}(?::[0-9A-Fa-f]{0,4}){1,7}(?::\d{1,3}(?:\.\d{1,3}){3})?""")
}
