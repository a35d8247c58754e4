package diagnostics

import app.vpn2.DeviceRole

/** A profile the provider manages (MARKTUN access or V2 runtime), not one the user added. */
fun DeviceRole.isManaged(): Boolean = this == DeviceRole.MANAGED_MARKTUN || this == DeviceRole.MANAGED_RUNTIME
