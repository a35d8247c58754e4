package app.recovery

/** The type of `Composer.Empty`. */
typealias n0_2 = Any
