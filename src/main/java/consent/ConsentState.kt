package consent

/** The diagnostics consent (privacy.ConsentState). */
typealias ConsentState = privacy.ConsentState
