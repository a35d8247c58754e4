/*
 * A shared zero-argument function that always returns null.
 */
package app.util

object NullProvider : () -> Any? {
    override fun invoke(): Any? = null
}
