package app.screens

/** What a data-store migration step may call: update the stored data (DataStore's InitializerApi). */
interface InitializerApi<T> {
    suspend fun updateData(transform: suspend (t: T) -> T): T
}
