/*
 * Connects to a runtime route for a location. It fetches a signed candidate list through the API
 * and falls back to the cached list on an IOException. The list is checked under the revision
 * guard, and candidates are ordered by how often they have failed. Each candidate is then tried
 * through the route runner with a per-route timeout. connectAuto walks AUTO and then every allowed
 * location, all under one shared attempt budget. Failure counts and the last success live in
 * failureTracker across calls. The account generation is rechecked under sessionClient.lock before
 * caching and before each route.
 */
package app.account

import app.storage.CandidateStore
import app.connect.ConnectException
import app.connect.ConnectProgress
import app.connect.ConnectStage
import app.connect.ConnectionResult
import app.connect.Location
import app.connect.RouteTimeoutException
import app.guard.RevisionGuard
import app.discovery.V2RuntimePolicy
import app.runtime.RoutePath
import app.runtime.RuntimeApi
import app.runtime.RuntimeCandidate
import app.runtime.RuntimeLocation
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

internal class RouteConnector(
    private val api: RuntimeApi,
    private val sessionClient: ProfileConfig,
    private val routeRunner: RouteRunner,
    private val revisionGuard: RevisionGuard = RevisionGuard(5),
    private val stateProvider: () -> V2RuntimePolicy,
    private val minVersionCode: () -> Int,
    private val cache: CandidateStore,
    private val failureTracker: RequestStartContinuation = RequestStartContinuation(),
    private val overallTimeoutMs: Long = 55_000L,
    private val routeTimeoutMs: Long = 12_000L,
    private val autoRetryLimit: Int = 5,
    private val manualRetryLimit: Int = 5,
    private val accountKey: () -> Long?,
) {
    /**
     * Volatile so a job assigned on one thread is visible to readers on other threads.
     */
    @Volatile
    var activeJob: Job? = null

    /**
     * Tries AUTO first, then each allowed non-AUTO location in enum order. It returns the first
     * success or rethrows the last ConnectException.
     */
    suspend fun connectAuto(onProgress: (ConnectProgress) -> Unit): ConnectionResult {
        val failed = LinkedHashSet<Location>()
        val policy = stateProvider()
        if (!policy.autoEnabled) throw ConnectException("AUTO is temporarily unavailable.", null)
        var attempts = 0
        var lastError: ConnectException? = null
        for (location in listOf(Location.AUTO) + Location.entries.filter { it != Location.AUTO && stateProvider().allowedLocations.contains(it.name) }) {
            // Skip locations already reached through an earlier AUTO attempt and stop once the attempt budget is spent.
            if (location in failed || attempts >= autoRetryLimit) continue
            // With autoRetryLimit 5, AUTO gets min(2, 5) = 2 routes, and every concrete location
            // gets 1, so AUTO plus three locations use the whole budget.
            val limit = if (location == Location.AUTO) minOf(2, autoRetryLimit) else 1
            try {
                return connectLocation(
                    location,
                    { progress ->
                        progress.location?.let { failed += it }
                        onProgress(progress)
                    },
                    selected = Location.AUTO,
                    retryLimit = limit,
                )
            } catch (e: ConnectException) {
                lastError = e
                // The full limit is charged even if the response offered fewer routes than that.
                attempts += limit
            }
        }
        // lastError stays null only when no location was attempted at all.
        throw lastError ?: ConnectException("No AUTO location is available.", null)
    }

    suspend fun connectLocation(requested: Location, onProgress: (ConnectProgress) -> Unit, selected: Location = requested, retryLimit: Int? = null): ConnectionResult {
        val policy = stateProvider()
        val key = accountKey()
        synchronized(failureTracker) {
            // Route failure history belongs to one account; start over when it changes.
            if (key != failureTracker.accountKey) {
                failureTracker.failures.clear()
                failureTracker.lastSuccess = null
                failureTracker.accountKey = key
            }
        }
        if (minVersionCode() < policy.minimumAppVersion) throw ConnectException("A SAMPLEAPP update is required before connecting.", null)
        if (requested == Location.AUTO && !policy.autoEnabled) throw ConnectException("AUTO is temporarily unavailable.", null)
        if (requested != Location.AUTO && !policy.allowedLocations.contains(requested.name)) throw ConnectException("The selected location is temporarily unavailable.", null)
        onProgress(ConnectProgress(ConnectStage.FETCHING_ROUTES, 0, 0, null))
        // Location and RuntimeLocation are matched by enum name, and valueOf throws
        // IllegalArgumentException for a name the other enum lacks.
        val apiLocation = RuntimeLocation.valueOf(requested.name)
        var fresh = true
        // Captured before the network call, so the later checks can tell if sign-out or an account
        // switch happened while it was in flight.
        val generation = sessionClient.generation
        val response = try {
            sessionClient.withAuth { api.getRuntimeCandidates(apiLocation) }
        } catch (e: IOException) {
            // A cached response is used but is not written back to the cache.
            fresh = false
            // Fall back to the cached response, but only while the same account is signed in.
            synchronized(sessionClient.lock) {
                if (generation != sessionClient.generation || !sessionClient.isSignedIn()) throw AccountChangedException("The account changed during the operation.", null)
                cache.get(apiLocation)
            } ?: throw e
        }
        synchronized(revisionGuard) {
            // Cached responses pass the same signature, revision and version checks as fresh ones.
            revisionGuard.verify(response.signature, response.revision, response.version)
            val knownRevision = revisionGuard.revisions[requested]
            // Revisions may not go down per requested location. The first response compares
            // against 0.
            if (response.revision < (knownRevision ?: 0L)) RevisionGuard.fail("Runtime candidate revision rolled back.")
            val expected = RuntimeLocation.valueOf(requested.name)
            if (response.requestedLocation != expected) RevisionGuard.fail("Runtime response changed the requested location.")
            // An empty list is accepted only as an unavailable answer without a selected location.
            // Its revision is still recorded.
            if (response.candidates.isEmpty()) {
                if (response.selectedLocation != null) RevisionGuard.fail("Unavailable runtime response selected a location.")
                revisionGuard.revisions[requested] = response.revision
            } else {
                val selectedLocation = response.selectedLocation ?: RevisionGuard.fail("Runtime response omitted the selected location.")
                // For AUTO the server may pick any location, but a manual request must come back
                // unchanged.
                if (requested != Location.AUTO && selectedLocation != expected) RevisionGuard.fail("Manual location selection was not preserved.")
                if (response.unavailableReason != null) RevisionGuard.fail("Available runtime response contains an unavailable reason.")
                if (response.candidates.size > 8) RevisionGuard.fail("Runtime response contains too many candidates.")
                // For example, two candidates sharing one transport give a set of size 1 against a
                // list of size 2, and the response is rejected.
                if (response.candidates.map { it.transport }.toSet().size != response.candidates.size) RevisionGuard.fail("Runtime response contains duplicate transports.")
                for (candidate in response.candidates) {
                    if (candidate.location != selectedLocation) RevisionGuard.fail("Runtime candidate location differs from the selected location.")
                    if (candidate.transport.isBlank()) RevisionGuard.fail("Runtime candidate transport is empty.")
                }
                revisionGuard.revisions[requested] = response.revision
            }
        }
        synchronized(sessionClient.lock) {
            if (generation != sessionClient.generation || !sessionClient.isSignedIn()) throw AccountChangedException("The account changed during the operation.", null)
            // Only fresh responses that passed validation are cached, and only while the same
            // account is signed in.
            if (fresh) cache.put(response)
        }
        // Candidates on the RU_EDGE path are dropped unless policy.reservePathEnabled is set.
        val routes = response.candidates.filter { policy.reservePathEnabled || it.path != RoutePath.RU_EDGE }
        val limit = retryLimit ?: if (requested == Location.AUTO) autoRetryLimit else manualRetryLimit
        // Routes that failed least often are tried first.
        val selectedRoutes = routes.sortedWith(
            compareBy<RuntimeCandidate>(
                { route -> synchronized(failureTracker) { failureTracker.failures[RequestStartContinuation.keyOf(route)]?.count ?: 0 } },
                { route -> route.path },
            )
        ).take(limit.coerceAtLeast(1))
        // unavailableReason can only be set when the response had no candidates, because the
        // validation above rejects it otherwise.
        if (selectedRoutes.isEmpty()) throw ConnectException(response.unavailableReason?.name ?: "No managed runtime candidate is available.", null)
        val errors = mutableListOf<Throwable>()
        selectedRoutes.forEachIndexed { index, route ->
            synchronized(sessionClient.lock) {
                if (generation != sessionClient.generation || !sessionClient.isSignedIn()) throw AccountChangedException("The account changed during the operation.", null)
            }
            val routeLocation = Location.valueOf(route.location.name)
            onProgress(ConnectProgress(ConnectStage.CONNECTING_ROUTE, index + 1, selectedRoutes.size, routeLocation))
            var lastFailure: Throwable? = null
            // A timeout yields null. An IOException is kept and mapped to false, and any other
            // exception propagates out of the loop.
            val established = withTimeoutOrNull(routeTimeoutMs) {
                try {
                    routeRunner.connect(route, selected, routeLocation)
                } catch (e: IOException) {
                    lastFailure = e
                    false
                }
            }
            // Only a literal true counts; false and null both fall through to failure handling.
            if (established == true) {
                // Success wipes that route's failure count and records it with the tracker's clock
                // time.
                synchronized(failureTracker) {
                    failureTracker.failures.remove(RequestStartContinuation.keyOf(route))
                    failureTracker.lastSuccess = Pair(RequestStartContinuation.keyOf(route), failureTracker.clock())
                }
                return ConnectionResult(routeLocation)
            }
            // A false result without an IOException, or a timeout, is recorded as a
            // RouteTimeoutException.
            val failure = lastFailure ?: RouteTimeoutException("The route did not establish verified traffic in time.", null)
            synchronized(failureTracker) {
                val routeKey = RequestStartContinuation.keyOf(route)
                // A route that just failed can no longer stand as the last success.
                if (failureTracker.lastSuccess?.first == routeKey) failureTracker.lastSuccess = null
                val previous = failureTracker.failures[routeKey]
                // The count goes up by one, for example from 2 to 3, and the timestamp is
                // refreshed, so this route sorts later next time.
                failureTracker.failures[routeKey] = RouteFailure((previous?.count ?: 0) + 1, failureTracker.clock())
            }
            errors += failure
            // TRYING_NEXT_ROUTE is sent only when another route follows.
            if (index < selectedRoutes.lastIndex) onProgress(ConnectProgress(ConnectStage.TRYING_NEXT_ROUTE, index + 1, selectedRoutes.size, routeLocation))
        }
        // Every per-route error is attached as a suppressed exception, in the order the routes
        // were tried.
        throw ConnectException("All managed runtime candidates failed.", null).apply { errors.forEach(::addSuppressed) }
    }
}
