package app.errors;

public class UnknownFieldException extends f_2 {

    /**
     * Constructs an {@code UnknownFieldException} with a message
     * built from the given field index.
     */
    public UnknownFieldException(int pendingKey) {
        // For index 7 the message reads "An unknown field for index 7".
        super("An unknown field for index " + pendingKey);
    }

    /**
     * Constructs an {@code UnknownFieldException} with a specific exception
     * message.
     */
    public UnknownFieldException(String message) {
        super(message);
    }
}
