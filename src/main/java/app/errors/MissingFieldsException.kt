/*
 * Carries the names of the required fields that were not supplied.
 */
package app.errors

class MissingFieldsException(
    val missingFields: List<String>,
    message: String?,
    cause: MissingFieldsException?
) : Exception(message, cause)
