/*
 * CancellationException with a message and no stack trace; FlowCoroutine.v treats it as handled.
 */
package flow;

import java.util.concurrent.CancellationException;

public final class FlowCancellation extends CancellationException {
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public FlowCancellation(String str) {
        super(str);
    }
}
