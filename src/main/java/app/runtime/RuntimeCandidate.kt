package app.runtime

/** Another name of remote.v2.V2RuntimeCandidatePayload: one runtime route the API offers. */
typealias RuntimeCandidate = remote.v2.V2RuntimeCandidatePayload
