package remote.v2

/** The signed-in account as the v2 API reports it ([V2AccountResponse]). */
typealias Session = V2AccountResponse
