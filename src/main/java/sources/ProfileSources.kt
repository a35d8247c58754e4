package sources

import app.vpn2.DeviceRole
import diagnostics.isManaged as isManagedRole

/** Whether a profile comes from the service (MARKTUN or its runtime) rather than the user. */
fun isManaged(profileSource: DeviceRole): Boolean = profileSource.isManagedRole()
