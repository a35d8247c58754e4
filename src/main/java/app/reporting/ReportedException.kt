package app.reporting

/** The sanitized form of an error that is handed on to crash reporting. */
class ReportedException(message: String) : RuntimeException(message)
