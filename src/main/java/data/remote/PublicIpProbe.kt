package data.remote

/** Another name of [PublicIpProbeDto] (PublicIpResponse's). */
typealias PublicIpProbe = PublicIpProbeDto
