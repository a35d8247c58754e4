/*
 * Fixes RECOVERY_MODE at 0 and, when the class loads, builds a marker stack-trace element and
 * resolves two class names, each read inside a try block whose failure FailureFactory wraps.
 */
package app.coroutines.internal;

import continuation.BaseContinuation;
import core.ResultKt;
import failure.FailureFactory;
import utils.AppUtils;

public abstract class StackTraceRecovery {
    public static final int RECOVERY_MODE;

    static {
        RECOVERY_MODE = 0;
        Throwable exc = new Exception();
        String simpleName = AppUtils.class.getSimpleName();
        // The first frame of an exception created here is this static initializer, so the marker
        // takes its file name and line number from this spot.
        StackTraceElement stackTraceElement = exc.getStackTrace()[0];
        // The marker's class name is "_COROUTINE." plus AppUtils' simple name, giving
        // "_COROUTINE.AppUtils", with "_" as the method name.
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
        // Falls back to the known class names when the canonical names cannot be read.
        Object baseName;
        try {
            baseName = BaseContinuation.class.getCanonicalName();
        } catch (Throwable e) {
            baseName = FailureFactory.createFailure(e);
        }
        // exceptionOrNull is non-null only when the catch stored a wrapped failure; otherwise the
        // cast yields the canonical name string.
        String baseContinuationClassName = (String) (ResultKt.exceptionOrNull(baseName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : baseName);
        Object recoveryName;
        try {
            recoveryName = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable e) {
            recoveryName = FailureFactory.createFailure(e);
        }
        String recoveryClassName = (String) (ResultKt.exceptionOrNull(recoveryName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : recoveryName);
    }
}
