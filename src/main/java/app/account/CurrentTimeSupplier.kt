/*
 * Supplies the current wall-clock time in milliseconds as a shared function object.
 */
package app.account

class CurrentTimeSupplier : () -> Long {
  override fun invoke(): Long {
    return System.currentTimeMillis()
  }

  companion object {
    val CURRENT_TIME_MILLIS = CurrentTimeSupplier()
  }
}
