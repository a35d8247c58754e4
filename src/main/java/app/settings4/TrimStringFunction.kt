/*
 * Returns its string argument with leading and trailing whitespace removed, typed as Any.
 */
package app.settings4

object TrimStringFunction : Function1<String, Any> {
    override fun invoke(value: String): Any {
        return value.trim()
    }
}
