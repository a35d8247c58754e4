package wb;

/** kotlin.Result helpers that are internal to Kotlin callers (public in bytecode). */
public final class ResultInternals {
    private ResultInternals() {}

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
