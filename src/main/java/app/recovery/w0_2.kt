package app.recovery

/** Compose's MutableIntState (its members [q0.h] and [q0.i] are in q0). */
typealias w0_2 = androidx.compose.runtime.MutableIntState
