package app.settings4

/** Whether the More tab shows its confirmation dialog, and the dialog's message. */
data class VpnServiceState(val showDialog: Boolean = false, val dialog: String = "")
