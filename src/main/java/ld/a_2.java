/*
 * IllegalStateException whose cause comes from the public field a, which is null until assigned.
 */
package ld;

public final class a_2 extends IllegalStateException {
    public Exception a;

    @Override
    public final Throwable getCause() {
        return a;
    }

    public a_2(String message) {
        super(message);
    }
}
