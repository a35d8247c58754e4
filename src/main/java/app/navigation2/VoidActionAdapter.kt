package app.navigation2

/** Adapts a no-argument action to a callback that ignores its text and flag arguments. */
class VoidActionAdapter(val action: () -> Unit) : (String, Boolean) -> Unit {
    /**
     * Both arguments are ignored, and action runs on every call.
     */
    override fun invoke(text: String, flag: Boolean) {
        action()
    }
}
