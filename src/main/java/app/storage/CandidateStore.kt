/*
 * Stores one runtime candidate response per location as JSON in encrypted preferences, keyed by
 * the lowercased location name, and reads it back.
 */
package app.storage

import a0.d
import a0.k
import android.content.Context

import remote.v2.RuntimeCandidateLocation
import remote.v2.V2RuntimeCandidateResponse
import vc.a
import vc.b
import kotlinx.serialization.json.Json
import androidx.security.crypto.MasterKey

internal class CandidateStore(context: Context, val json: Json) {
    // Encrypted preferences opened with a master key built for the application context.
    val prefs = MasterKey.Builder(context.applicationContext).apply { k() }.let {
        x4.b_2.a(context.applicationContext, "marktun_managed_runtime", it.d())
    }

    /**
     * For example, a location named FAST maps to the key candidate_fast; the same scheme is used
     * in saveCandidate.
     */
    fun getCandidate(location: RuntimeCandidateLocation): V2RuntimeCandidateResponse? {
        val key = "candidate_${location.name.lowercase()}"
        val raw = prefs.getString(key, null) ?: return null
        // Stored text that fails to parse is reported as null, the same result as having no entry
        // at all.
        return runCatching {
            json.a(raw, V2RuntimeCandidateResponse.serializer())
        }.getOrNull()
    }

    fun saveCandidate(candidate: V2RuntimeCandidateResponse) {
        // The key comes from the candidate's requestedLocation, so a later lookup by that location
        // finds this entry; saving again overwrites it, and apply() writes asynchronously.
        val key = "candidate_${candidate.requestedLocation.name.lowercase()}"
        prefs.edit()
            .putString(key, json.b(V2RuntimeCandidateResponse.serializer(), candidate))
            .apply()
    }
}
