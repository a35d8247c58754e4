/*
 * Unchecked exception tagged with a ConnectionError; when bit 2 of flags is set, the error's
 * message replaces the message argument.
 */
package app.tunnel;

import app.model.profile.ConnectionError;

public final class CauseException extends RuntimeException {
  public final ConnectionError cause;

  public CauseException(ConnectionError cause, String message, int flags) {
    super((flags & 2) != 0 ? (String) cause.message : message, null);
    this.cause = cause;
  }
}
