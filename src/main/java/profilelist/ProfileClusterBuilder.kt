/*
 * Groups connection profiles into clusters for a list screen. Each profile gets a key built from
 * its source kind, its origin and its name with trailing counters and protocol tags stripped, or
 * from an imported bundle label when one qualifies. Profiles that share a key are sorted, and the
 * first becomes the primary that supplies the cluster's display name, source group and active
 * protocol, while every member becomes a protocol option. Clusters are then ordered with favorites
 * first, then by lowercase name and key. The object holds only compiled patterns and constants, so
 * calls share no mutable state.
 */
package profilelist

import app.model.profile.ConnectionProfile
import profile.ProfileSource
import profile.ProfileType
import java.util.Locale

object ProfileClusterBuilder {
    /**
     * Matches a trailing counter such as "#3", "№ 3" or "(3)", together with the spaces around it.
     */
    private val numberSuffixPattern = Regex("""\s*(?:(?:#|№)\s*\d+|\(\d+\))\s*$""", RegexOption.IGNORE_CASE)
    /**
     * Matches a trailing protocol or transport tag, optionally after "-", "|" or "/". The
     * lookbehind rejects a tag that follows a letter or digit, so "Shows" keeps its "ws".
     */
    private val protocolSuffixPattern = Regex(
        """\s*(?:[-|/])?\s*(?<![\p{L}\p{N}])(?:SING_BOX|VLESS|VMESS|TROJAN|HYSTERIA2|HY2|HTTPUPGRADE|HTTPUP|GRPC|WS|TCP|TLS|REALITY)\s*$""",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Captures the trailing counter's digits, which serve as a sort key inside a cluster.
     */
    private val hashNumberPattern = Regex("""(?:#|№)\s*(\d+)\s*$""", RegexOption.IGNORE_CASE)
    private val whitespacePattern = Regex("""\s+""")
    /**
     * Lowercase labels that never count as a bundle name.
     */
    private val manualSources = setOf("clipboard", "qr", "manual")

    fun groupIntoClusters(profiles: ArrayList<ConnectionProfile>): List<ProfileClusterUiModel> {
        return profiles
            .groupBy { clusterKey(it) }
            .map { (clusterKey, grouped) ->
                val sortedGrouped = grouped.sortedWith(
                    compareBy<ConnectionProfile> { it.sortOrder }
                        .thenBy { (hashNumberPattern.find(it.name)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: Int.MAX_VALUE) }
                        .thenBy { it.remoteOriginIndex ?: Int.MAX_VALUE }
                        .thenBy { it.name.lowercase() }
                        .thenBy { it.lastModified }
                        .thenBy { it.id },
                )
                val primary = sortedGrouped.first()
                // Only synced profiles take a fetched name: their source label, or else "Profile
                // <remoteProfileId>".
                val fetchedName = if (primary.type == ProfileType.SYNCED) {
                    nonBlankOrNull(primary.sourceLabel)
                        ?: nonBlankOrNull(primary.remoteProfileId)?.let { "Profile $it" }
                } else {
                    null
                }
                // The display name falls back from the fetched name to a qualifying imported
                // label, and then to the primary's cleaned name.
                ProfileClusterUiModel(
                    clusterId = clusterKey,
                    displayName = fetchedName ?: importedUrl(primary) ?: cleanName(primary.name),
                    sourceGroup = primary.toSourceKind(),
                    protocols = sortedGrouped.mapTo(ArrayList(sortedGrouped.size)) { it.toProtocolOption() },
                    activeProtocol = primary.toProtocolOption(),
                    hasFavorite = sortedGrouped.any { profile -> profile.isFavorite },
                    hasError = sortedGrouped.any { profile -> !profile.lastError.isNullOrBlank() },
                )
            }
            .sortedWith(
                compareByDescending<ProfileClusterUiModel> { it.hasFavorite }
                    .thenBy { it.displayName.lowercase() }
                    .thenBy { it.clusterId },
            )
    }

    private fun importedUrl(profile: ConnectionProfile): String? {
        if (profile.toSourceKind() != ProfileSource.IMPORTED) return null
        val source = nonBlankOrNull(profile.sourceLabel) ?: return null
        return source.takeUnless { value ->
            value.equals(profile.sourceUri?.trim(), ignoreCase = true) ||
                value.equals(profile.localFileName?.trim(), ignoreCase = true)
        }?.takeUnless { value ->
            value.lowercase() in manualSources || value.contains("://") || value.trim().startsWith("raw:", ignoreCase = true) || value.isFilePathOrUri()
        }
    }

    /**
     * Any slash or backslash counts, so a label such as "EU/US" is also treated as a path.
     */
    private fun String.isFilePathOrUri(): Boolean {
        val trimmed = trim()
        return trimmed.startsWith("file:", ignoreCase = true) ||
            trimmed.startsWith("content:", ignoreCase = true) ||
            trimmed.contains('\\') ||
            trimmed.contains('/')
    }

    /**
     * Builds "<kind>:bundle:<label>" or "<kind>:<origin>:<cleaned name>", with whitespace
     * collapsed and the text lowercased. With the same origin, "Berlin #2 VLESS" and "berlin  #5"
     * both reduce to "berlin" and land in one cluster.
     */
    private fun clusterKey(profile: ConnectionProfile): String {
        val importedSource = importedUrl(profile)
        if (importedSource != null) {
            val norm = importedSource
                .trim()
                .replace(whitespacePattern, " ")
                .lowercase(Locale.ROOT)
            return "${profile.toSourceKind().name.lowercase()}:bundle:$norm"
        }

        val baseName = profile.name
        val cleaned = cleanName(baseName)
        val trimmed = cleaned.trim().replace(whitespacePattern, " ").lowercase(Locale.ROOT)
        // The fields that identify a profile's origin depend on its type.
        val origin = when (profile.type.ordinal) {
            1 -> firstNonBlank(profile.sourceUri, profile.sourceLabel, profile.source)
            3 -> firstNonBlank(
                profile.localFileName,
                profile.sourceUri,
                profile.sourceLabel,
                profile.source,
            )
            5 -> firstNonBlank(
                profile.remoteProfileId,
                profile.sourceUri,
                profile.sourceLabel,
                profile.source,
            )
            else -> profile.source
        }
        return "${profile.toSourceKind().name.lowercase(Locale.ROOT)}:${origin.lowercase(Locale.ROOT)}:$trimmed"
    }

    /**
     * Strips counters, protocol tags and separator characters repeatedly until the text stops
     * changing. For example, "Tokyo - VMESS #1" loses "#1" and then " - VMESS", giving "Tokyo". A
     * name like "VLESS", which strips to blank, returns trimmed and unchanged.
     */
    private fun cleanName(name: String): String {
        var current = name.trim()
        while (true) {
            val withoutNumberSuffix = current.replace(numberSuffixPattern, "")
            val cleaned = withoutNumberSuffix.replace(protocolSuffixPattern, "")
                .trim()
                .trim('-', '|', '/', '(', ')')
                .trim()
            if (cleaned == current) break
            current = cleaned
        }
        return current.ifBlank { name.trim() }
    }

    /**
     * Returns an empty string when every value is null or blank, which leaves the key with an
     * empty origin segment.
     */
    private fun firstNonBlank(vararg values: String?): String {
        return values.firstNotNullOfOrNull { nonBlankOrNull(it) } ?: ""
    }

    private fun nonBlankOrNull(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * A synced profile's title comes from its protocol and transport, and its own name moves into
     * the summary unless it equals the source label. Other profiles use their name as the title.
     * The summary joins the parts that are present with " / ", as in "VLESS / host / 443".
     */
    private fun ConnectionProfile.toProtocolOption(): ProtocolOptionUiModel {
        val transport = transportSummary?.trim()?.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT)
        val protocolName = protocol.name
        val title = if (type == ProfileType.SYNCED) {
            // Show protocol name
            protocolName.appendProtocol(transport)
        } else {
            nonBlankOrNull(name)
                ?: protocolName.appendProtocol(transport)
        }
        val summary = buildList<String> {
            if (type != ProfileType.SYNCED) add(protocolName)
            if (type == ProfileType.SYNCED) {
                val remoteName = nonBlankOrNull(name)
                if (remoteName != null && !remoteName.equals(sourceLabel?.trim(), ignoreCase = true)) {
                    add(remoteName)
                }
            }
            nonBlankOrNull(serverAddress)?.let { add(it) }
            serverPort?.let { add(it.toString()) }
        }.joinToString(" / ")

        return ProtocolOptionUiModel(
            profileId = id,
            title = title,
            summary = summary,
            protocolLabel = protocolName,
            host = serverAddress,
            port = serverPort,
            isActive = isActive,
            isFavorite = isFavorite,
            lastError = lastError,
            isEmbeddedReady = isEmbeddedReady,
        )
    }

    /**
     * A transport of TCP or NONE adds nothing. With transport "ws", already uppercased by the
     * caller, "VLESS" becomes "VLESS WS".
     */
    private fun String.appendProtocol(transport: String?): String {
        return if (transport.isNullOrBlank() || transport in setOf("TCP", "NONE")) this else "$this $transport"
    }
}
