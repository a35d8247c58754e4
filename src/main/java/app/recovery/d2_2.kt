package app.recovery

/** Compose's State. */
typealias d2_2<T> = androidx.compose.runtime.State<T>
