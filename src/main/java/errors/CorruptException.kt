package errors

/** A signed document that fails verification (bad key id, signature, revision or dates). */
class CorruptException(message: String, cause: Throwable?) : Exception(message, cause)
