package flow

import kotlinx.coroutines.flow.MutableStateFlow

/** Creates state flows for Java callers. */
object StateFactory {
    @JvmStatic
    fun <T> create(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)
}
