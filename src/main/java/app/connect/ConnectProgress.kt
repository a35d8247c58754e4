package app.connect

/**
 * One progress report of a managed connect: the stage, the route being tried ([index] of [total],
 * both 0 while routes are fetched) and the location that route belongs to.
 */
data class ConnectProgress(
    val stage: ConnectStage,
    val index: Int,
    val total: Int,
    val location: Location?,
)
