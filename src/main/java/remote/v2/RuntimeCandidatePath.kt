package remote.v2

/** Another name of [V2RuntimePath] (the runtime candidate DTOs'). */
typealias RuntimeCandidatePath = V2RuntimePath
