package app.di

/** What the v2 session runs when it signs out or another account signs in: reset that account's state. */
fun interface DataFactory {
    operator fun invoke()
}
