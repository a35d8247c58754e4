package remote.v2

/** Another name of [V2DeviceSummary] (the account response's). */
typealias DeviceSummary = V2DeviceSummary
