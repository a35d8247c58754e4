package nb;

/**
 * Makes the stdlib's raw failure value (an instance of kotlin.Result.Failure, which Kotlin source
 * can't name) for a Throwable; javac can call the stdlib's published helper directly.
 */
final class ResultBridge {
    private ResultBridge() {}

    static Object failure(Throwable error) {
        return kotlin.ResultKt.createFailure(error);
    }
}
