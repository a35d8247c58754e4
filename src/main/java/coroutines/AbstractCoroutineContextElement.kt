package coroutines

import kotlin.coroutines.CoroutineContext

/**
 * The stdlib's AbstractCoroutineContextElement under the name the decompiled Java context
 * elements extend (app.vpn.BackgroundErrorHandler).
 */
abstract class AbstractCoroutineContextElement(key: CoroutineContext.Key<*>) :
    kotlin.coroutines.AbstractCoroutineContextElement(key)
