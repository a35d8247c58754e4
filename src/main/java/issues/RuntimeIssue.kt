package issues

/** Problems of the embedded runtime that the app reports. */
enum class RuntimeIssue {
    RUNTIME_UNAVAILABLE,
}
