package app.main

import app.vpn2.PublicIpProbe

/** The settings screen's public-IP section: the probes last read and whether a read is running. */
data class AppSelection(
    val isLoading: Boolean = false,
    val probes: List<PublicIpProbe> = emptyList(),
)
