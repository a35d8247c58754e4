/*
 * A failed sync result that carries a message and prints as Failed(message=...).
 */
package app.tunnel.sync

data class SyncFailure(
  val message: String,
) : SyncResult {
  override fun toString(): String = "Failed(message=$message)"
}
