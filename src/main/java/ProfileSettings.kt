/** Another name of data.remote.VpnProfileDto (the profile list of MeResponseSerializer). */
typealias ProfileSettings = data.remote.VpnProfileDto
