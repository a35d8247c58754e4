package data

import app.data.dao.NewsItemEntity
import app.vpn2.NewsItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that maps each value of [source] to the form the screens read; [kind] picks the mapping.
 * Kind 3: the cached news rows become [NewsItem]s, in the rows' order.
 */
class MappingFlow(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { value ->
            when (kind) {
                3 -> {
                    @Suppress("UNCHECKED_CAST")
                    val rows = value as List<NewsItemEntity>
                    collector.emit(
                        rows.map { NewsItem(it.id, it.title, it.summary, it.body, it.isRead, it.publishedAt, it.createdAt) },
                    )
                }
                else -> throw IllegalArgumentException("Unknown mapping kind $kind")
            }
        }
    }
}
