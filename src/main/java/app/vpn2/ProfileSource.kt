package app.vpn2

/** Name under which VpnProfile refers to [DeviceRole]. */
typealias ProfileSource = DeviceRole
