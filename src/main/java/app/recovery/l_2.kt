package app.recovery

/** Composer's companion under its second name: [a] is `Composer.Empty`. */
object l_2 {
    @JvmField
    val a: Any = androidx.compose.runtime.Composer.Empty
}
