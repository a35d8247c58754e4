package app.work

/** A piece of suspending work the container hands to a view model to run later. */
fun interface SuspendTask {
    suspend fun invoke(): Any?
}
