package app.account

import app.connect.ConnectException

/** The account signed out or changed while a managed connect was running. */
class AccountChangedException(message: String, cause: Throwable?) : ConnectException(message, cause)
