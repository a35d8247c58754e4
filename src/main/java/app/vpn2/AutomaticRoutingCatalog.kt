/*
 * Holds a versioned routing policy that sorts app package names into VPN-forced, prefer-direct,
 * flow-based and never-touch sets, plus domains that must go through the VPN. normalized() returns
 * a cleaned copy, and the bundled default is passed through it once when the companion object is
 * set up, so readers of DefaultCatalog see already-cleaned sets.
 */
package app.vpn2

data class AutomaticRoutingCatalog(
    val version: Long,
    val source: String,
    val forceVpnPackages: Set<String>,
    val preferDirectPackages: Set<String>,
    val flowBasedPackages: Set<String>,
    val neverTouchPackages: Set<String>,
    val forceVpnDomains: Set<String>,
    val directPackageSignatures: Map<String, String> = emptyMap(),
    val verifiedDirectPackages: Set<String> = emptySet()
) {
    /**
     * Builds a copy instead of changing this one: each package set goes through trimInput and each
     * domain through normalizeHost, then blank results are dropped and duplicates collapse in
     * toSet. version, source and directPackageSignatures pass through unchanged.
     * preferDirectPackages is added to verifiedDirectPackages before cleaning, so preferring
     * direct {a} with verified {b} gives verified {a, b}.
     */
    fun normalized(): AutomaticRoutingCatalog = copy(
        forceVpnPackages = forceVpnPackages.map { it.trimInput() }.filter { !it.isBlank() }.toSet(),
        preferDirectPackages = preferDirectPackages.map { it.trimInput() }.filter { !it.isBlank() }.toSet(),
        flowBasedPackages = flowBasedPackages.map { it.trimInput() }.filter { !it.isBlank() }.toSet(),
        neverTouchPackages = neverTouchPackages.map { it.trimInput() }.filter { !it.isBlank() }.toSet(),
        forceVpnDomains = forceVpnDomains.map { normalizeHost(it) }.filter { !it.isBlank() }.toSet(),
        verifiedDirectPackages = (verifiedDirectPackages + preferDirectPackages).map { it.trimInput() }.filter { !it.isBlank() }.toSet()
    )

    companion object {
        // Normalized on creation, so its verifiedDirectPackages ends up holding the same five
        // entries as preferDirectPackages and its signature map stays empty. neverTouchPackages is
        // empty, so no package is exempt by default.
        val DefaultCatalog = AutomaticRoutingCatalog(
            version = 1L,
            source = "bundled-safe-policy",
            forceVpnPackages = setOf(
                "com.openai.chatgpt",
                "com.twitter.android",
                "com.instagram.android",
                "com.facebook.katana",
                "com.google.android.youtube"
            ),
            preferDirectPackages = setOf(
                "com.vkontakte.android",
                "ru.sberbankmobile",
                "ru.vtb24.mobilebanking.android",
                "ru.yandex.searchplugin",
                "ru.yandex.yandexmaps"
            ),
            flowBasedPackages = setOf(
                "org.telegram.messenger",
                "com.whatsapp"
            ),
            neverTouchPackages = emptySet(),
            forceVpnDomains = setOf(
                "chatgpt.com",
                "openai.com",
                "oaistatic.com",
                "oaiusercontent.com",
                "oaistatsig.com",
                "cdn.openaimerge.com",
                "cdn.workos.com",
                "forwarder.workos.com",
                "images.workoscdn.com",
                "setup.workos.com",
                "workos.imgix.net",
                "challenges.cloudflare.com"
            )
        ).normalized()
    }
}
