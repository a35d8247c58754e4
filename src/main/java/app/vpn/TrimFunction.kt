/*
 * A reusable function object that trims surrounding whitespace from a string.
 */
package app.vpn

object TrimFunction : Function1<String, String> {
    override fun invoke(p0: String): String = p0.trim()
}
