package consent

/** The diagnostics answer under the name the privacy cards use. */
typealias DiagnosticsConsent = privacy.ConsentState
