package app.recovery

/** Compose's Composer (the second name the files use for q0.o_2; its short members are in q0). */
typealias o_2 = androidx.compose.runtime.Composer
