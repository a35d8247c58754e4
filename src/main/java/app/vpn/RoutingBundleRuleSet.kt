package app.vpn

import app.vpn2.RuleSet
import app.vpn2.RuleSetAssetInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The stored routing bundle as the screens show it: its revision, expiry and asset hashes, and
 * whether its files match the signed manifest. Null when no bundle has been stored; a stored
 * envelope that fails verification throws.
 */
suspend fun RoutingBundleStore.loadRuleSet(): RuleSet? = withContext(Dispatchers.IO) {
    val text = runCatching { activeEnvelopeFile.openRead().bufferedReader(Charsets.UTF_8).use { it.readText() } }
        .getOrNull() ?: return@withContext null
    val manifest = parseEnvelope(text).bundle
    RuleSet(
        revision = manifest.revision,
        signatureVerified = isBundleValid(File(bundleDir, manifest.revision.toString()), manifest),
        expiresAt = manifest.expiresAt.toString(),
        assets = manifest.assets.map { RuleSetAssetInfo(name = it.name, checksumSha256 = it.sha256, bytes = it.bytes) },
    )
}
