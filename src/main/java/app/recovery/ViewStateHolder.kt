package app.recovery

/** The actions of the home content. */
interface ViewStateHolder {
    fun connect()
    fun connectLocal()
    fun disconnect()
    fun reconnect()
    fun refreshAccount()
    fun clearError()
}
