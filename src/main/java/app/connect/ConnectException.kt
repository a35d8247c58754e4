package app.connect

/** A managed connect that could not be made; the message says why. */
open class ConnectException(message: String, cause: Throwable?) : Exception(message, cause)
