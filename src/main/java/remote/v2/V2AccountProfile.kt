/*
 * Serializable profile carrying an id, label and status as plain strings.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable data class V2AccountProfile(val id: String, val label: String, val status: String) {

}
