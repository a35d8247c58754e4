/*
 * StateException subtype that adds no behavior and passes its message and cause straight through.
 */
package exception;

public final class DetailedStateException extends StateException {
    public DetailedStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
