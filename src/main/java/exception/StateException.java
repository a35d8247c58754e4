/*
 * IllegalStateException subtype with a message and cause, so handlers catching
 * IllegalStateException catch it too.
 */
package exception;

public class StateException extends IllegalStateException {
    public StateException(String message, Throwable cause) {
        super(message, cause);
    }
}
