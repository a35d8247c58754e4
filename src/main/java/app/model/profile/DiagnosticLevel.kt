package app.model.profile

/** Severity of a diagnostic event; stored by name. */
enum class DiagnosticLevel {
    INFO,
    WARNING,
    ERROR,
}
