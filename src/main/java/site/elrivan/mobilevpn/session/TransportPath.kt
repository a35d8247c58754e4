package site.elrivan.mobilevpn.session

/** The tunnel core a runtime candidate of an older connector version was ordered by: Xray first, then sing-box. */
enum class TransportPath { XRay, Sing }
