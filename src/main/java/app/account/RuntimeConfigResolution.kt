package app.account

import data.remote.RuntimeConfigRequest

/**
 * How a runtime-config request is made and what is remembered afterwards: the server id asked of
 * the backend (null: the backend chooses), the selection to persist, whether the request is an
 * automatic one and whether automatic mode is remembered.
 */
data class RuntimeConfigResolution(
    val requestedServerIdForApi: String?,
    val selectionToPersist: String?,
    val usesAutoSelection: Boolean,
    val shouldRememberAuto: Boolean,
) {
    /** The access decision's query: the requested server and whether the choice is automatic. */
    val accessDecisionRequest: RuntimeConfigRequest
        get() = RuntimeConfigRequest(serverId = requestedServerIdForApi, autoMode = usesAutoSelection)
}
