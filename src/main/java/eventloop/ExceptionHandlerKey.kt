package eventloop

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** The context key of CoroutineExceptionHandler, as the decompiled Java handlers name it. */
object ExceptionHandlerKey {
    @JvmField
    val INSTANCE: CoroutineContext.Key<CoroutineExceptionHandler> = CoroutineExceptionHandler
}
