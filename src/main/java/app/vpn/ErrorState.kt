/*
 * Holds an error message; toString renders it as Error(message=...).
 */
package app.vpn

data class ErrorState(
    val message: String
) : TunnelListener {
    override fun toString(): String = "Error(message=$message)"
}
