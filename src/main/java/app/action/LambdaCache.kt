/*
 * Caches one restartable content lambda per key, reusing it while the stored kind and content type
 * still match and replacing the entry otherwise; findValue answers a key's content type from this
 * cache first and from the item provider second.
 */
package app.action

import items.ItemProvider
import java.util.LinkedHashMap
import lambdas.RestartableLambda
import saveable.StateHolder

class LambdaCache(val composer: StateHolder, val providerFactory: ProviderLambda) {

    val entries = LinkedHashMap<Any?, CachedContent>()

    fun rememberLambda(kind: Int, key: Any?, value: Any?): Function2<*, *, *> {
        val cache = this.entries
        val existing = cache[key]
        // A mismatched kind or content type replaces the entry, so a fresh lambda is created for
        // it.
        if (existing != null && existing.index == kind && existing.contentType == value) {
            val cached = existing.content
            if (cached == null) {
                val lambda = ContentLambda(0, existing.owner, existing)
                return RestartableLambda(1403994769, lambda, true).also { existing.content = it }
            }
            return cached
        } else {
            val created = CachedContent(this, kind, key, value)
            cache[key] = created
            val cached = created.content
            if (cached == null) {
                val lambda = ContentLambda(0, this, created)
                return RestartableLambda(1403994769, lambda, true).also { created.content = it }
            }
            return cached
        }
    }

    fun findValue(key: Any?): Any? {
        if (key != null) {
            val existing = this.entries[key]
            if (existing != null) return existing.contentType

            val provider = this.providerFactory.invoke() as ItemProvider
            val index = provider.keyIndex.indexOf(key)
            if (index != -1) return provider.contentTypeAt(index)
        }
        // A null key, or one unknown to both cache and provider, gives null.
        return null
    }
}
