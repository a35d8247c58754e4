package q0

/** The type of `Composer.Empty`. */
typealias n0_2 = Any
