/*
 * Bundles the three diagnostics text drafts so they pass through one combine as a single value.
 */
package app.main

data class DiagnosticsInputState(
    val domain: String,
    val packageName: String,
    val host: String,
)
