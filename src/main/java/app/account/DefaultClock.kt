package app.account

/** The wall clock in milliseconds, as the account classes read it by default. */
val DefaultClock: () -> Long = CurrentTimeSupplier.CURRENT_TIME_MILLIS
