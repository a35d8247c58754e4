package app.account

import app.discovery.V2RuntimePolicy
import app.runtime.RuntimeLocation
import app.storage.CandidateStore
import remote.v2.V2RuntimeCandidatePayload
import remote.v2.V2RuntimeCandidateResponse

// The managed connector's names for members that stand under other names.

/** The response's signature; the v2 runtime response carries none. */
val V2RuntimeCandidateResponse.signature: String? get() = null

/** The response's schema version. */
val V2RuntimeCandidateResponse.version: Int get() = schemaVersion

/** The route's transport link (a share link of its server). */
val V2RuntimeCandidatePayload.transport: String get() = transportUri

/** The locations the runtime policy allows. */
val V2RuntimePolicy.allowedLocations: Set<String> get() = availableLocations

/** The last response cached for [location], or null. */
internal fun CandidateStore.get(location: RuntimeLocation): V2RuntimeCandidateResponse? = getCandidate(location)

/** Caches a fresh response under its requested location. */
internal fun CandidateStore.put(response: V2RuntimeCandidateResponse) = saveCandidate(response)
