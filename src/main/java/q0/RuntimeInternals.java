package q0;

/** Compose runtime functions that are public in bytecode but internal to Kotlin callers. */
public final class RuntimeInternals {
    private RuntimeInternals() {}

    public static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
