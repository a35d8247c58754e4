package remote.v2

/** Another name of [V2RuntimeLocation] (the runtime candidate DTOs'). */
typealias RuntimeCandidateLocation = V2RuntimeLocation
