package app.tunnel

/** The billing view model's name for the tunnel connection supervisor. */
typealias TunnelToggleManager = TunnelConnectionSupervisor
